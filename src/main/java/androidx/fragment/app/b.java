package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fragment's saved state, as FragmentSavedState parcels it: the fragment's class name, its
 * arguments and the state that it saved.
 */
public final class b implements Parcelable {
    public final String className;
    public final Bundle arguments;
    public final Bundle savedState;

    public b(Parcel in) {
        className = in.readString();
        arguments = in.readBundle(getClass().getClassLoader());
        savedState = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeBundle(arguments);
        dest.writeBundle(savedState);
    }

    public static final Parcelable.Creator<b> CREATOR = new Parcelable.Creator<b>() {
        @Override
        public b createFromParcel(Parcel source) {
            return new b(source);
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };
}

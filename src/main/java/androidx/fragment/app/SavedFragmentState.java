package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fragment's saved state, as FragmentSavedState parcels it: the fragment's class name, its
 * arguments and the state that it saved.
 */
public final class SavedFragmentState implements Parcelable {
    public final String className;
    public final Bundle arguments;
    public final Bundle savedState;

    public SavedFragmentState(Parcel in) {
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

    public static final Parcelable.Creator<SavedFragmentState> CREATOR = new Parcelable.Creator<SavedFragmentState>() {
        @Override
        public SavedFragmentState createFromParcel(Parcel source) {
            return new SavedFragmentState(source);
        }

        @Override
        public SavedFragmentState[] newArray(int size) {
            return new SavedFragmentState[size];
        }
    };
}

/*
 * Parcelable holder for a list of strings and a list of saved fragment states.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FragmentSavedState implements Parcelable {
    public final List<String> names;
    public final List<androidx.fragment.app.SavedFragmentState> fragmentStates;

    /**
     * Reads the fields in the order writeToParcel writes them, strings first and then states;
     * changing either order breaks restoring.
     */
    public FragmentSavedState(Parcel in) {
        names = in.createStringArrayList();
        fragmentStates = in.createTypedArrayList(androidx.fragment.app.SavedFragmentState.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(names);
        dest.writeTypedList(fragmentStates);
    }

    /**
     * Parcelable requires this field, so the system can recreate instances through the Parcel
     * constructor and build arrays of them.
     */
    public static final Parcelable.Creator<FragmentSavedState> CREATOR = new Creator<FragmentSavedState>() {
        @Override
        public FragmentSavedState createFromParcel(Parcel source) {
            return new FragmentSavedState(source);
        }

        @Override
        public FragmentSavedState[] newArray(int size) {
            return new FragmentSavedState[size];
        }
    };
}

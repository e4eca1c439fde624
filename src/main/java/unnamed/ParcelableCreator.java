package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bridges the Android {@link Parcelable.Creator} contract to application-provided functions.
 *
 * @param <T> The type created by this creator.
 */
public final class ParcelableCreator<T> implements Parcelable.Creator<T> {

    public final ValueFunction<Parcel, T> parcelReader;

    public final ValueFunction<Integer, T[]> arrayFactory;

    /**
     * Constructs a new Parcelable.Creator.
     *
     * @param input function responsible for reading data from the {@link Parcel} and returning a newly constructed
     *              instance of class T.
     * @param output    function responsible for returning an array of type T[] with the specified size.
     */
    public ParcelableCreator(ValueFunction<Parcel, T> input, ValueFunction<Integer, T[]> output) {
        parcelReader = input;
        arrayFactory = output;
    }

    /**
     * The reader must read values in the same order they were written to the parcel.
     */
    @Override
    public T createFromParcel(Parcel source) {
        return parcelReader.apply(source);
    }

    @Override
    public T[] newArray(int size) {
        // The factory must return an array whose length is exactly size.
        return arrayFactory.apply(size);
    }
}

/*
 * Fluent base for building a Bundle of arguments: each put method stores one value in the shared
 * args Bundle and returns the builder cast to its own subtype.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ArgsBuilder<I extends ArgsBuilder<I, F>, F> {

    @NonNull public Bundle args = new Bundle();

    @SuppressWarnings("unchecked")
    public I putStringArg(@NonNull String key, @Nullable String value) {
        args.putString(key, value);
        // This unchecked cast holds only when each subclass names itself as I; otherwise a caller
        // holding the result gets a ClassCastException.
        return (I) this;
    }

    @SuppressWarnings("unchecked")
    public I putParcelableArg(@NonNull String key, @Nullable Parcelable value) {
        args.putParcelable(key, value);
        return (I) this;
    }
}

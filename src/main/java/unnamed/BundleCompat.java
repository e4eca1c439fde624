package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Helper for accessing features in {@link Bundle} in a backwards compatible fashion.
 */
public final class BundleCompat {

    /**
     * Returns the value associated with the given key, or null if there is none or it isn't an
     * instance of the given {@code clazz}.
     *
     * @param bundle The bundle to retrieve the {@link Parcelable} object from
     * @param key The key of the value to retrieve
     * @param clazz The desired class of the returned object
     */
    public static <T> T getParcelable(Bundle bundle, String key,
                                      Class<T> clazz) {
        // From API 34 the class-typed getter is used directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ApiLevel34Bundles.getParcelable(bundle, key, clazz);
        } else {
            Parcelable o = bundle.getParcelable(key);
            // The older path reads untyped and filters, so a missing value or one of the wrong
            // type gives null, not ClassCastException.
            return !clazz.isInstance(o) ? null : clazz.cast(o);
        }
    }

    /**
     * Wraps the class-typed Bundle getters. Callers must check SDK_INT first, as getParcelable
     * does.
     */
    public static class ApiLevel34Bundles {
        public static <T> T getParcelable(Bundle bundle, String key,
                                          Class<T> clazz) {
            return bundle.getParcelable(key, clazz);
        }

        public static <T> T[] getParcelableArray(
                Bundle bundle, String key, Class<T> clazz) {
            return bundle.getParcelableArray(key, clazz);
        }

        public static <T> ArrayList<T> getParcelableArrayList(
                Bundle bundle, String key, Class<? extends T> clazz) {
            return bundle.getParcelableArrayList(key, clazz);
        }

        public static <T extends Serializable> T getSerializable(
                Bundle bundle, String key, Class<T> clazz) {
            return bundle.getSerializable(key, clazz);
        }

        public static <T> SparseArray<T> getSparseParcelableArray(
                Bundle bundle, String key, Class<? extends T> clazz) {
            return bundle.getSparseParcelableArray(key, clazz);
        }
    }
}

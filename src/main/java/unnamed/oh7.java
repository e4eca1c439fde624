package unnamed;

import androidx.core.util.ObjectsCompat;

/**
 * Null-safe equality, handed on to ObjectsCompat.
 */
public final class oh7 {

    public static boolean a(Object first, Object second) {
        return ObjectsCompat.equals(first, second);
    }
}

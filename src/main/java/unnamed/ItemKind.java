package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation exists only at compile time. VALUES lists the kinds 0 to 5.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemKind {
    // All values of this kind.
    int[] VALUES = {0, 1, 2, 3, 4, 5};
}

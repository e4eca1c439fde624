/*
 * Stores a version as a list of ints and reads one from a stream as a count followed by that many
 * ints. It compares against 1.0.7 through isCompatibleWith, which it inherits.
 */
package unnamed;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class SemanticVersion extends ItemInfo2 {
    public static final Companion Companion = new Companion((DefaultConstructorMarker2) null);
    public static final SemanticVersion RELEASE_1_0_7 = new SemanticVersion(1, 0, 7);
    /**
     * Has no numbers at all.
     */
    public static final SemanticVersion UNKNOWN = new SemanticVersion();

    public SemanticVersion(int... numbers) {
        // Copies the varargs array, so later changes to the caller's array do not reach this
        // version.
        super(Arrays.copyOf(numbers, numbers.length));
    }

    public boolean isAtLeast1_0_7() {
        return isCompatibleWith(RELEASE_1_0_7);
    }

    public static final class Companion {
        public Companion() {
        }


        public final SemanticVersion read(InputStream stream) throws IOException {
            DataInputStream dis = new DataInputStream(stream);

            // The first int is the count. A count of 0 or less makes the range empty, so no more
            // ints are read and the version has no numbers.
            IntRange it = new IntRange(1, dis.readInt());
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(it, 10));

            for (Iterator i = it.iterator(); i.hasNext();) {
                ((IntIterator) i).nextInt();
                destination.add(dis.readInt());
            }
            // Ints 3, 1, 0, 7 produce [1, 0, 7]. A stream that ends early throws EOFException from
            // readInt.
            int[] numbers = CollectionsKt.toIntArray((Collection) destination);
            int[] copyOf = Arrays.copyOf(numbers, numbers.length);
            return new SemanticVersion(copyOf);
        }


        /**
         * The marker argument is ignored, and this just calls the no-argument constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker2 defaultConstructorMarker) {
            this();
        }
    }
}

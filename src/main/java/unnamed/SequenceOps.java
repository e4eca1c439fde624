package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Sequence steps, as kotlin-stdlib's SequencesKt gives them.
 */
public final class SequenceOps {
    private SequenceOps() {
    }

    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }

    public static <T> Sequence<T> plus(Sequence<? extends T> sequence, T element) {
        return SequencesKt.plus(sequence, element);
    }

    public static <T> Sequence<T> filterNotNull(Sequence<? extends T> sequence) {
        return SequencesKt.filterNotNull(sequence);
    }
}

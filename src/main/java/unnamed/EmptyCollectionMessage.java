/*
 * Kotlin lambda that builds an error message listing the given BooleanType set, evaluated only
 * when invoked.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.Set;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class EmptyCollectionMessage extends Lambda<String> implements Function0<String> {
    public final Set<BooleanType> $operators;

    public EmptyCollectionMessage(Set<? extends BooleanType> set) {
        super(0);
        this.$operators = (Set<BooleanType>) set;
    }

    @Override
    public final String invoke() {
        // A limit of -1 means no truncation, so the "..." marker never appears; the null transform
        // joins each element's toString.
        return "This collections cannot be empty! input types: " + CollectionsKt.joinToString(this.$operators, ", ", "", "", -1, "...", null);
    }
}

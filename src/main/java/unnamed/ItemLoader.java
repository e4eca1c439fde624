/*
 * Declares nine methods, each returning a List<T>; most take a request plus extra arguments such
 * as a metadata message, an AnnotatedCallableKind or an int page size. Two pairs share identical
 * signatures: loadWithOptions with loadWithOptionsAlt, and loadByMatch with loadMatched.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind;

public interface ItemLoader<T> {
    List<T> loadTopItems(MetadataType request, h77 result);

    List<T> loadSubItems(ProtoBuf.TypeParameter request, h77 result);

    List<T> loadByFilter(yc8 request, EnumEntryProto filter);

    List<T> loadByMatch(yc8 request, MetadataProperty match);

    List<T> loadWithOptions(yc8 request, MetadataMessage options, AnnotatedCallableKind sort);

    List<T> loadByKind(yc8.a kind);

    List<T> loadWithOptionsAlt(yc8 request, MetadataMessage options, AnnotatedCallableKind sort);

    List<T> loadMatched(yc8 request, MetadataProperty match);

    List<T> loadPaged(yc8 request1, MetadataMessage instance, AnnotatedCallableKind kind, int pageSize, ProtoBuf.ValueParameter request2);

}

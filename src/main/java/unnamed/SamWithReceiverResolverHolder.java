/*
 * Kotlin SAM conversion resolver that holds a group of resolvers and a cache with nullable values
 * obtained from the storage manager. The constructor rejects null arguments through Intrinsics and
 * keeps the resolver iterable it was given, cast to Iterable<Object>.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver;
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class SamWithReceiverResolverHolder implements SamConversionResolver {

    public final Iterable<Object> samWithReceiverResolvers;
    public final CacheWithNullableValues<ClassDescriptor2, BooleanType> memoizedProvider;

    public SamWithReceiverResolverHolder(StorageManager storageManager, Iterable<? extends Object> samWithReceiverResolvers) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
        this.samWithReceiverResolvers = (Iterable<Object>) samWithReceiverResolvers;
        this.memoizedProvider = storageManager.createCacheWithNullableValues();
    }

}

package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;
import java.util.List;

/**
 * Children are looked up by a FqName key; filtering takes a Boolean-valued function.
 */
public interface MediaItemSource {

    List<PackageFragmentHolder> getChildren(FqName fqName);

    Collection<FqName> filterChildren(
        FqName fqName,
        Function1<? super Name, Boolean> function1
    );
}

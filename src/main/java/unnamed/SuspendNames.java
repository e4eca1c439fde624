/*
 * Holds two constants built once in the static initializer: the FqName "kotlin.suspend", and a
 * ClassId naming "suspend" under KnownFqNames.suspendClassPackage.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public final class SuspendNames
{
    public static final FqName suspendPackageName;
    public static final ClassId suspendClassId;

    static
    {
        suspendPackageName = new FqName("kotlin.suspend");
        suspendClassId = new ClassId(KnownFqNames.suspendClassPackage, Name.identifier("suspend"));
    }
}

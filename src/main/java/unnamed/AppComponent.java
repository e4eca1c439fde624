/*
 * An interface that joins two other interfaces and adds four getters returning collaborating
 * objects.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

public interface AppComponent extends VisitableNode2, Storable {

    Labeled getRepository();

    StringResourceSource getSession();

    ResolvedTypeTable getSettings();

    MessageLite getNavigator();
}

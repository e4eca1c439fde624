/*
 * Callback interface with one method that takes a ClassDescriptorVisitable; the nested singleton
 * does nothing beyond rejecting a null argument.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface ClassDescriptorHandler {

    public final static class ClassDescriptorChecker implements ClassDescriptorHandler {

        @Override
        public void onClassDescriptor(ClassDescriptorVisitable classDescriptor) {
            // Kotlin's Intrinsics.checkNotNullParameter throws when classDescriptor is null.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        }

        public final static ClassDescriptorChecker INSTANCE = new ClassDescriptorChecker();
    }

    public void onClassDescriptor(ClassDescriptorVisitable classDescriptor);


}

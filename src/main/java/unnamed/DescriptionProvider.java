/*
 * Contract for checking a FunctionDescriptor, rendering it and giving a fixed description; the
 * nested helper returns that description only when the check fails, and null otherwise.
 */
package unnamed;

public interface DescriptionProvider {
    boolean isApplicable(
            FunctionDescriptor functionDescriptor
    );
    String render(
            FunctionDescriptor functionDescriptor
    );

    String getDescription();

    final class DescriptionHelper {
        public static String describeIfNotApplicable(
                DescriptionProvider provider,
                FunctionDescriptor functionDescriptor
        ) {
            if (!provider.isApplicable(functionDescriptor)) {
                return provider.getDescription();
            } else {
                return null;
            }
        }
    }
}

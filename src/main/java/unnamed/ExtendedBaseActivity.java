/*
 * Final subclass of DefaultProvider that adds nothing and inherits all behavior unchanged.
 */
package unnamed;

public final class ExtendedBaseActivity extends DefaultProvider {
}

/*
 * Generic base with no members, typed by a Message2 subtype and a value type.
 */
package unnamed;

public abstract class ExtensionIdentity<ContainingType extends Message2, Type> {
}

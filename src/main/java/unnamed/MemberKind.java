/*
 * Lists four member kinds: function, property, property getter and setter.
 */
package unnamed;

public enum MemberKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER;

    MemberKind() {
    }
}

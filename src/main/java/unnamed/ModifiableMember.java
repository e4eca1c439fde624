/*
 * Declaration that also reports its modifiers as an int.
 */
package unnamed;

public interface ModifiableMember extends Declaration {
    int getModifiers();
}

/*
 * A marker subtype of Annotated that declares no members of its own.
 */
package unnamed;

public interface Selectable2 extends Annotated {
}

/*
 * Abstract base type that implements Annotated3 and adds no members of its own.
 */
package unnamed;

public abstract class AbstractEventListener implements Annotated3 {
}

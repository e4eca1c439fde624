package unnamed;

/** A declaration with a visibility and modifiers */
public interface Declaration extends Annotated3 {

    /** The visibility (access level) of the declaration */
    Visibility getVisibility();

    /**
     * These modifier flags are reported separately from the visibility.
     */
    boolean isFinal();

    boolean isAbstract();

    boolean isExternal();
}

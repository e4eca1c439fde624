package unnamed;

/**
 * A declaration part that keeps the annotations it was made with.
 */
public abstract class Annotated2 implements TypeMarker {
    private final Annotations annotations;

    public Annotated2(Annotations annotations) {
        this.annotations = annotations;
    }

    @Override
    public Annotations getAnnotations() {
        return annotations;
    }
}

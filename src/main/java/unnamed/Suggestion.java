package unnamed;

/**
 * A place (geotag) that a drive suggestion proposes for the drive's auto-add rule; it reads as its
 * name.
 */
public final class Suggestion {
    public final String name;

    public Suggestion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

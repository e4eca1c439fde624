package unnamed;

/**
 * Names the way a viewer action was started (its menu, a drag and drop, the details panel) for the
 * builders and analytics events that record it. Two sources with the same name are equal.
 */
public final class ActionSource {

    private final String name;

    public ActionSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ActionSource menu() {
        return new ActionSource("Menu");
    }

    public static ActionSource dragAndDrop() {
        return new ActionSource("Drag And Drop");
    }

    public static ActionSource detailsPanel() {
        return new ActionSource("Details Panel");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActionSource && name.equals(((ActionSource) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

package unnamed;

/**
 * The companion of ElementNode: its ids of the document's fixed elements.
 */
public final class ElementNodeFactory {
    public int getCounter() {
        return ElementNode.counter;
    }

    public int getModeOne() {
        return ElementNode.modeOne;
    }

    public int getModeTwo() {
        return ElementNode.modeTwo;
    }
}

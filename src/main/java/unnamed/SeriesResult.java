package unnamed;

/**
 * The three picks of one surprise, shown on the tablet's previews A, B and C: a PairedItemHolder
 * whose item is A and whose first and second are B and C.
 */
public class SeriesResult extends PairedItemHolder {

    public SeriesResult(Item resultA, Item resultB, Item resultC) {
        super(resultA, resultB, resultC);
    }
}

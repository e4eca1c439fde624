package unnamed;

public interface Named2 extends BaseItem {
    /**
     * A BaseItem that also exposes a name.
     */
    String getName();
}

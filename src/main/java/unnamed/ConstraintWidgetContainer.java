package unnamed;

/**
 * The layout solver's root widget, the parent that holds the others, with the chains found among
 * them on each axis.
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
    public ChainInfo[] horizontalChains = new ChainInfo[4];
    public int horizontalChainCount = 0;
    public ChainInfo[] verticalChains = new ChainInfo[4];
    public int verticalChainCount = 0;
}

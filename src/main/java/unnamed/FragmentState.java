package unnamed;

/**
 * What the suggestion loader delivers: the suggested drive, with the media it would hold (null
 * when there is no suggestion), and whether the user has any drive already.
 */
public class FragmentState {
    public MediaItem7 collection;
    public boolean hasEntries;
}

package unnamed;

/**
 * A stack of similar photos in a media list; selected when the user has opened it.
 */
public class SimilarStack {
    public boolean selected;
}

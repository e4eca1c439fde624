package unnamed;

/**
 * The tag that the generated messages' access constructors take beside their own arguments; no
 * instance is made, callers pass null.
 */
public final class MessageAccessTag {
    private MessageAccessTag() {
    }
}

package unnamed;

/**
 * The display style that a NamedStyleItem error carries with its code and name; no caller reads
 * anything from it.
 */
public class Style {
}

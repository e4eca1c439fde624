package unnamed;

/**
 * Anything that exposes a Name through getName.
 */
public interface Named {
    Name getName();
}

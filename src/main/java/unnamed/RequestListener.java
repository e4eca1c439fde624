package unnamed;

/**
 * Listens to one HttpRequest; a request's builder names none.
 */
public interface RequestListener {
}

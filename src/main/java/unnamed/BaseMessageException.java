package unnamed;

/** A checked exception that carries only its message. */
public class BaseMessageException extends Exception {

    public BaseMessageException(String message) {
        super(message);
    }
}

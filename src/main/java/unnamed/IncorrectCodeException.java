package unnamed;

/**
 * A security code was checked and did not match; attemptsLeft is -1 when unknown.
 */
public class IncorrectCodeException extends Exception {
    public final int attemptsLeft;

    public IncorrectCodeException(int attemptsLeft) {
        this("incorrect code, attempts left = " + attemptsLeft, attemptsLeft);
    }

    protected IncorrectCodeException(String message, int attemptsLeft) {
        super(message);
        this.attemptsLeft = attemptsLeft;
    }
}

package unnamed;

/**
 * A security code was checked and did not match; attemptsLeft is -1 when unknown.
 */
public final class IncorrectCodeException extends Exception {
    public final int attemptsLeft;

    public IncorrectCodeException(int attemptsLeft) {
        super("incorrect code, attempts left = " + attemptsLeft);
        this.attemptsLeft = attemptsLeft;
    }
}

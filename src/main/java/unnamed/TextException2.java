package unnamed;

/**
 * Exception created from a message text.
 */
public class TextException2 extends AppException3 {
	/**
	 * The text becomes the exception message.
	 */
	public TextException2(String text) {
		super(text);
	}
}

/*
 * An AppException carrying only a message; it adds no fields or behavior.
 */
package unnamed;

public class ErrorMessageException extends AppException
{
	public ErrorMessageException(String message) {
		super(message);
	}
}

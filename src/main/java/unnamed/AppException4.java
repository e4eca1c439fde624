/*
 * Exception type that adds no behavior of its own, passing message and cause to AppException3.
 */
package unnamed;

public class AppException4 extends AppException3
{
	public AppException4(String detailMessage)
	{
		super(detailMessage);
	}

	public AppException4(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}

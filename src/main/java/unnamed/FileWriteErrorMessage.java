/*
 * Lazily builds an error message for a failed file write, reading the cause's message only when
 * invoke is called.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FileWriteErrorMessage extends Lambda implements Function0 {

  public final Throwable cause;

  public FileWriteErrorMessage(Throwable cause) {
    super(0);
    this.cause = cause;
  }

  @Override
  public final Object invoke() {
    return "Error writing data to file: " + this.cause.getMessage();
  }
}

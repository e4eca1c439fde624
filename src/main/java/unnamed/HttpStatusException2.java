/*
 * Exception carrying an HTTP status code, which getSize also returns. throwIfForbidden throws it
 * only for status 403 and returns normally for every other code.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class HttpStatusException2 extends Exception implements SizedItem {
  public final int statusCode;

  public HttpStatusException2(int statusCode) {
    super("status code = " + statusCode);
    this.statusCode = statusCode;
  }

  @Override
  public int getSize() {
    return statusCode;
  }

  public static void throwIfForbidden(int statusCode) throws HttpStatusException2 {
    if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
      throw new HttpStatusException2(statusCode);
    }
  }
}

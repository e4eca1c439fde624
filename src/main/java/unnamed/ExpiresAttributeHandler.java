/*
 * Parses a cookie's expires attribute by trying the configured date patterns, then stores the
 * result as the cookie's expiry date.
 */
package unnamed;

import org.apache.http.client.utils.DateUtils;

import java.util.Date;
import org.apache.http.util.Args;

public class ExpiresAttributeHandler extends PassThroughInterceptor implements Named2 {
  public final String[] datePatterns;

  public ExpiresAttributeHandler(final String[] datepatterns) {
    Args.notNull(datepatterns, "Array of date patterns");
    // The array is copied, so later changes by the caller do not alter the patterns.
    this.datePatterns = datepatterns.clone();
  }

  @Override
  public String getName() {
    return "expires";
  }

  @Override
  public void parse(final MutableCookie cookie, final String value) throws TextException2 {
    Args.notNull(cookie, "Cookie");
    if (value == null) {
      throw new TextException2("Missing value for 'expires' attribute");
    }
    // DateUtils.parseDate yields null when no pattern matches, and that null becomes a
    // TextException2 quoting the value.
    final Date expiry = DateUtils.parseDate(value, this.datePatterns);
    if (expiry == null) {
      throw new TextException2("Invalid 'expires' attribute: " + value);
    }
    cookie.setExpiryDate(expiry);
  }

}

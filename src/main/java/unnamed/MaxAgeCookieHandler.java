/*
 * Turns a cookie's "max-age" value into an absolute expiry date.
 */
package unnamed;

import java.util.Date;
import java.util.regex.Pattern;
import org.apache.http.util.Args;

public class MaxAgeCookieHandler extends PassThroughInterceptor implements Named2 {

    public static final Pattern NUMBER_PATTERN = Pattern.compile("^\\-?[0-9]+$");

    @Override
    public String getName() {
        return "max-age";
    }

    @Override
    public void parse(final MutableCookie cookie, final String value)
            throws TextException2 {
        Args.notNull(cookie, "Cookie");
        if (StringUtils.isBlank(value)) {
            return;
        }
        // Anything other than an optional minus followed by digits is ignored, and the cookie is
        // left unchanged.
        if (!NUMBER_PATTERN.matcher(value).matches()) {
            return;
        }
        final int age;
        try {
            age = Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            return;
        }
        final Date expiryDate;
        if (age >= 0) {
            // Example: "3600" expires one hour from now; the multiply by 1000L happens in long, so
            // large ages don't overflow.
            expiryDate = new Date(System.currentTimeMillis() + age * 1000L);
        } else {
            // Any negative age sets the earliest possible date, so the cookie is already expired.
            expiryDate = new Date(Long.MIN_VALUE);
        }
        cookie.setExpiryDate(expiryDate);
    }

}

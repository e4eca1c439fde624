package unnamed;

import java.util.Date;
import org.apache.http.util.Args;

/**
 * The "max-age" cookie attribute, strictly: it must be a whole number of seconds, not negative;
 * the cookie expires that long from now.
 */
public class StrictMaxAgeHandler extends PassThroughInterceptor implements Named2 {
    @Override
    public void parse(MutableCookie cookie, String value) throws TextException2 {
        Args.notNull(cookie, "Cookie");
        if (value == null) {
            throw new TextException2("Missing value for 'max-age' attribute");
        }
        int age;
        try {
            age = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new TextException2("Invalid 'max-age' attribute: " + value);
        }
        if (age < 0) {
            throw new TextException2("Negative 'max-age' attribute: " + value);
        }
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + age * 1000L));
    }

    @Override
    public String getName() {
        return "max-age";
    }
}

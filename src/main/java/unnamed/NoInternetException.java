package unnamed;

import com.brirotix.orbic.R;

/**
 * A sign-in that got no answer because there is no network; the error dialog shows it with the
 * no-internet icon.
 */
public class NoInternetException extends LocalizedException {
    public NoInternetException() {
        super(0, R.string.login_network_unavailable);
    }
}

package unnamed;

import com.brirotix.orbic.R;

/**
 * A sign-up that failed for a reason that the app doesn't tell apart: shown as the unknown error.
 */
public class UnknownLoginException extends LocalizedException {

    public UnknownLoginException() {
        super(0, R.string.login_unknown_error);
    }
}

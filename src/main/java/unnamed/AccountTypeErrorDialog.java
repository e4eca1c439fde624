/*
 * Exception that carries the login account-type error title and message string resources.
 */
package unnamed;

import com.brirotix.orbic.R;

public class AccountTypeErrorDialog extends LocalizedException {
    public AccountTypeErrorDialog() {
        super(R.string.login_error_account_type_title, R.string.login_error_account_type_message);
    }
}

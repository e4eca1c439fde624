package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brirotix.login.LoginActivity;

import com.brirotix.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AccountRoutes;
import server.BriroTixServer;
import server.ServerData;

/**
 * The launch and sign-in job: LoginActivity as StartupActivity opens it for a new user, against the
 * server replacement on a free localhost port that the app's endpoint setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest extends JobTestSupport {
    private BriroTixServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("redirectedFromStartup", true)).setup().get();
        settle();
    }

    @Test
    public void newUserSignsUpAndChoosesAutomaticBackup() throws Exception {
        tap("onboarding_phone_sign_up");
        tap("brirotix_login_button");
        type("brirotix_sign_up_first_name", "Ada");
        type("brirotix_sign_up_last_name", "Lovelace");
        type("brirotix_sign_up_email_address", "ada@brirotix.test");
        type("brirotix_sign_up_password", "abcdef");
        tap("brirotix_sign_up_button");
        assertEquals("Use 6 to 30 characters with at least one number", String.valueOf(text("brirotix_sign_up_password").getError()));
        assertTrue(server.state.accounts.isEmpty());

        type("brirotix_sign_up_password", "abc123");
        tap("brirotix_sign_up_button");
        ServerData.Account ada = server.state.findAccount("ada@brirotix.test");
        assertEquals("Lovelace", ada.lastName);
        assertEquals(ada.id, LoginSession.getInstance(login).getCurrentUserId());
        assertEquals("Connect your accounts", text("titleText").getText().toString());
        // The sign-up's own refresh stored the plan's space (the Uploads folders' cloud usage reads it).
        assertEquals(AccountRoutes.FREE_PLAN_BYTES, LoginSession.getInstance(login).getMaxStorageSpace());

        tap("skip_import_button");
        assertEquals("Skip", text("auto_upload_tip_skip").getText().toString());
        assertNull(login.findViewById(com.brirotix.orbic.R.id.auto_upload_tip_greeting)); // a tablet's tip greets (none empty on a phone)
        tap("auto_upload_tip_automatic");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("auto_upload", false));
    }

    @Test
    public void takenAddressAndWrongPasswordAreRefusedThenTheRightOneSignsIn() throws Exception {
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");

        tap("onboarding_phone_sign_up");
        tap("brirotix_login_button");
        type("brirotix_sign_up_first_name", "Ada");
        type("brirotix_sign_up_last_name", "Lovelace");
        type("brirotix_sign_up_email_address", "ada@brirotix.test");
        type("brirotix_sign_up_password", "abc123");
        tap("brirotix_sign_up_button");
        assertEquals("An account with this email address already exists.", String.valueOf(text("brirotix_sign_up_email_address").getError()));

        // The "Log in" link in the line above the form.
        TextView logIn = text("brirotix_sign_up_head_line");
        ((Spanned) logIn.getText()).getSpans(0, logIn.length(), ClickableSpan.class)[0].onClick(logIn);
        settle();
        tap("brirotix_login_button");
        type("brirotix_login_email_address", "ada@brirotix.test");
        type("brirotix_login_password", "abc124");
        tap("brirotix_login_button");
        assertEquals("The email address or password is incorrect.", String.valueOf(text("brirotix_login_password").getError()));
        assertTrue(!LoginSession.getInstance(login).isLoggedIn());

        type("brirotix_login_password", "abc123");
        tap("brirotix_login_button");
        assertEquals(ada.id, LoginSession.getInstance(login).getCurrentUserId());
        tap("skip_import_button");
        tap("auto_upload_tip_skip");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getResultIntent());
    }

    @Test
    public void signUpThatFailsShowsItsErrorInADialog() throws Exception {
        tap("onboarding_phone_sign_up");
        tap("brirotix_login_button");
        type("brirotix_sign_up_first_name", "Ada");
        type("brirotix_sign_up_last_name", "Lovelace");
        type("brirotix_sign_up_email_address", "ada@brirotix.test");
        type("brirotix_sign_up_password", "abc123");
        server.stop();
        tap("brirotix_sign_up_button");
        assertEquals("Something went wrong. Please try again later.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    private View find(String name) {
        return view(login.getWindow().getDecorView(), name);
    }

    private TextView text(String name) {
        return (TextView) find(name);
    }

    private void tap(String name) throws Exception {
        find(name).performClick();
        settle();
    }

    private void type(String name, String value) {
        text(name).setText(value);
    }
}

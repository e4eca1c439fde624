package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.JobTestSupport;
import com.brirotix.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BriroTixServer;
import server.ServerData;

/**
 * Two-step sign-in from the start command: with two-step on, a log-out and log-in asks for the texted code (a wrong one
 * first, refused); turned off in Security, a sign-in asks no code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TwoStepSignInJobTest extends JobTestSupport {
    @Test
    public void signInAsksForTheCodeUntilTwoStepIsOff() throws Exception {
        BriroTixServer server = startServer();
        String settings = ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Security;tap:tfa_switch;type:tfa_password_input_text=secret123;"
                + "tap:tfa_password_next_button;wait";
        String logInAgain = ";back;tap:Log out;tap:base_dialog_positive_button_layout;wait;tap:Log in;wait;tap:Continue with e-mail;"
                + "type:brirotix_login_email_address=ann@brirotix.test;type:brirotix_login_password=secret123;tap:brirotix_login_button;wait";
        runSteps(server, SIGN_UP + ";start:com.brirotix.StartupActivity,action=android.intent.action.VIEW,data=https://brirotix.test/a/tok1;wait"
                + settings + ";type:tfa_number_input_text=+15550100;tap:tfa_number_next_button;wait;sms:challenge_input_text=+15550100;wait"
                // a backup number is added while none is set (Add number, then Confirm)
                + ";tap:add_other_number_text;wait;type:tfa_password_input_text=secret123;tap:tfa_password_next_button;wait"
                + ";type:tfa_number_input_text=+15550199;tap:tfa_number_next_button;wait;type:tfa_number_input_text=+15550199;tap:tfa_number_next_button;wait"
                + logInAgain + ";keys:challenge_input_text=000000;wait;sms:challenge_input_text=+15550100;wait;tap:Skip;tap:Skip"
                + settings + logInAgain);

        ServerData.Account ann = server.state.accounts.values().iterator().next();
        assertFalse(ann.twoFactor);
        assertEquals(ann.id, LoginSession.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId());
        assertEquals("Connect your accounts", text(resumed(LoginActivity.class).getWindow().getDecorView(), "titleText"));
    }

    private static <T extends Activity> T resumed(Class<T> type) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        assertNotNull(type + " resumed", null);
        return null;
    }
}

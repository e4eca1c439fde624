package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirotix.JobTestSupport;
import com.brirotix.app.App;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BriroTixServer;

/**
 * Resending the confirmation e-mail: an unconfirmed account's bar on the home screen opens the confirmation dialog,
 * whose Resend the server answers (GET accounts/confirm/resend, signed in); the dialog then says the message went.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ConfirmationResendJobTest extends JobTestSupport {
    @Test
    public void resentConfirmationIsReportedInTheDialog() throws Exception {
        BriroTixServer server = startServer();
        phone();
        account(server, "ann@brirotix.test", "abc123");
        signIn("ann@brirotix.test", "abc123");
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class, App.createNavigateIntent(
                RuntimeEnvironment.getApplication(), SectionRoutes.startRoute(), SidebarActivity.class)).setup().get();
        settle();
        view(home.getWindow().getDecorView(), "account_confirmation_layout").performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "Resend email");
        settle();

        assertEquals("We sent a new confirmation message to ann@brirotix.test. Open it and follow its link.",
                text(dialog, "base_dialog_description"));
    }

    /** A session restored after its token expired keeps the account unconfirmed, so the bar stays. */
    @Test
    public void restoredSessionKeepsTheConfirmationBar() throws Exception {
        BriroTixServer server = startServer();
        phone();
        account(server, "ann@brirotix.test", "abc123");
        signIn("ann@brirotix.test", "abc123");
        AuthApiImpl auth = (AuthApiImpl) ServiceLocator.getAccountService();
        auth.restoreSession(null, auth.getSessionToken());
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class, App.createNavigateIntent(
                RuntimeEnvironment.getApplication(), SectionRoutes.startRoute(), SidebarActivity.class)).setup().get();
        settle();

        assertTrue(view(home.getWindow().getDecorView(), "account_confirmation_layout").isShown());
    }
}

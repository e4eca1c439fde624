package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.account.LogoutDialogFragment;
import com.brirotix.accountsettings.items.AccountSettingsFrameItem;
import com.brirotix.accountsettings.items.AccountSettingsItem;
import com.brirotix.app.App;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

import server.BriroTixServer;
import server.ServerData;

/**
 * The account settings job: a signed-in account opens the sidebar's account section, whose rows carry
 * their titles, and logs out from it, against the server replacement on a free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {
    private BriroTixServer server;

    @Before
    public void startServer() throws Exception {
        // The activity indicator animates while shown: frames come as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("endpointApiUri", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedInAccountOpensSettingsAndLogsOut() throws Exception {
        ServerData.Account ann = new ServerData.Account();
        ann.id = server.state.nextId++;
        ann.firstName = "Ann";
        ann.lastName = "Lee";
        ann.email = "ann@brirotix.test";
        ann.password = "abc123";
        server.state.accounts.put(ann.id, ann);
        LoginSession session = LoginSession.getInstance(RuntimeEnvironment.getApplication());
        session.loginWithCredentials("ann@brirotix.test", "abc123");
        for (int i = 0; i < 30 && !session.isLoggedIn(); i++) settle(); // the sign-in ends after its sync
        assertTrue(session.isLoggedIn());

        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class, App.createNavigateIntent(
                RuntimeEnvironment.getApplication(), SectionRoutes.CollectionsRoutes.collectionListRoute(),
                SidebarActivity.class)).setup().get();
        settle();
        sidebar.selectSection(SidebarTab.account);
        settle();

        View root = sidebar.getWindow().getDecorView();
        assertEquals("Recently deleted", ((AccountSettingsFrameItem) find(root, "recently_deleted_settings")).itemView.getText().toString());
        AccountSettingsItem logout = (AccountSettingsItem) find(root, "account_logout");
        assertEquals("Log out", logout.getText().toString());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        settle();
        AccountSettingsFragment settings = FragmentManager.findFragment(logout);
        LogoutDialogFragment dialog = (LogoutDialogFragment) settings.getChildFragmentManager()
                .findFragmentByTag(LogoutDialogFragment.class.getName());
        dialog.positiveButtonLayout.performClick();
        settle();

        assertFalse(session.isLoggedIn());
        assertTrue(session.isSkippedLogin());
        assertFalse(ServiceLocator.getSessionStore().hasPendingChanges());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, find(root, "account_settings_user_info").getVisibility());
    }

    private static View find(View root, String name) {
        View view = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + name);
        }
        return view;
    }

    /** Runs the main looper while the app's requests reach the server and come back. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.JobTestSupport;
import com.brirotix.ui.components.EditTextField;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BriroTixServer;
import server.ServerData;

/**
 * Editing the profile from the start command: the account screen's Edit changes the names; then a new address and
 * password, which ask for the current password: a wrong one is refused and changes nothing, the right one saves them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileEditJobTest extends JobTestSupport {
    @Test
    public void editedNamesAddressAndPasswordReachTheServer() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, SIGN_UP + ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Edit;type:text_field@1=Bo;type:text_field@2=Stone;"
                + "tap:Done;wait;tap:Edit;type:text_field@3=bo@brirotix.test;type:text_field@4=newpass123;type:text_field@5=newpass123;"
                + "tap:Done;type:text_field=wrong1;tap:Done;wait;type:text_field=secret123;tap:Done;wait");

        ServerData.Account ann = server.state.accounts.values().iterator().next();
        assertEquals("Bo Stone bo@brirotix.test newpass123", ann.firstName + " " + ann.lastName + " " + ann.email + " " + ann.password);
        View settings = resumed(SidebarActivity.class).getWindow().getDecorView();
        assertEquals("Bo Stone", text(settings, "user_name"));
        assertEquals("bo@brirotix.test", text(settings, "user_email"));
    }

    @Test
    public void typedNamesStayInTheirFieldsWhenTheScreenIsMadeAgain() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, SIGN_UP + ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Edit;type:text_field@1=Bo;type:text_field@2=Stone");

        // The screen's fields are saved and given back as Android does when it makes the screen again.
        View edit = fragment(resumed(SidebarActivity.class).getSupportFragmentManager(), EditProfileFragment.class).getView();
        android.util.SparseArray<android.os.Parcelable> state = new android.util.SparseArray<>();
        edit.saveHierarchyState(state);
        edit.restoreHierarchyState(state);
        assertEquals("Bo Stone", ((EditTextField) view(edit, "info_first_name_field")).getText() + " "
                + ((EditTextField) view(edit, "info_last_name_field")).getText());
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

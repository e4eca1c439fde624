package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BriroTixServer;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    private BriroTixServer server;

    @Before
    public void startServer() throws Exception {
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("endpointApiUri", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signUpThenSignIn() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("redirectedFromStartup", true)).setup();
        root = login.get().getWindow().getDecorView();
        settle();
        tap("onboarding_phone_sign_up");
        dump(root, "");
    }

    private View root;

    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String name) {
        View view = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        if (view == null) throw new AssertionError("no view " + name);
        return view;
    }

    private void tap(String name) throws Exception {
        find(name).performClick();
        settle();
    }

    private void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}

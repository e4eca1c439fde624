package com.brirotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start as the start command runs it: the manifest's application, the launcher intent's StartupActivity, which
 * keeps its splash until the data upgrade is done and then sends a user who never signed in to the sign-in screen,
 * whose first route is the onboarding with its Log in and Sign up buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewUserIsSentToTheSignInScreen() {
        ShadowChoreographer.setPaused(true); // the splash asks for frames until the app routes
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());
        Activity startup = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();

        ShadowActivity.IntentForResult login = null;
        for (int frame = 0; frame < 600 && login == null; frame++) {
            frame();
            login = shadowOf(startup).getNextStartedActivityForResult();
        }
        assertNotNull("StartupActivity routed nowhere", login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("redirectedFromStartup", false));

        Activity signIn = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        for (int frame = 0; frame < 30; frame++) {
            frame();
        }
        TextView logIn = signIn.findViewById(R.id.onboarding_phone_login);
        assertEquals(View.VISIBLE, logIn.getVisibility());
        assertEquals(app.getString(R.string.onboarding_phone_login), logIn.getText().toString());
        assertTrue(signIn.findViewById(R.id.onboarding_phone_sign_up).isShown());
        // The brand's logo is its image, not the name a second time.
        assertTrue(signIn.findViewById(R.id.onboarding_phone_logo_brirotix).isShown());
        assertFalse(signIn.findViewById(R.id.onboarding_phone_logo_brirotix) instanceof TextView);
    }

    /** The sign-in's OK opens one home: StartupActivity routes on from the login's result, not again as it starts once more. */
    @Test
    public void theSignInOpensOneHome() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        account(startServer(), "ann@brirotix.test", "secret123");
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowActivity.IntentForResult login = null;
        for (int frame = 0; frame < 600 && login == null; frame++) {
            frame();
            login = shadowOf(startup.get()).getNextStartedActivityForResult();
        }
        startup.pause().stop(); // the sign-in screen covers it
        signIn("ann@brirotix.test", "secret123");
        while (shadowOf(app).getNextStartedActivity() != null) { } // the sign-in screen, started above
        shadowOf(startup.get()).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        startup.restart().resume();
        for (int frame = 0; frame < 30; frame++) {
            frame();
        }
        assertEquals(SidebarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A frame of the main looper's clock, with the app's background loopers' due work done first. */
    private static void frame() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}

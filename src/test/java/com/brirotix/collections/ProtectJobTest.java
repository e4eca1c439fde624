package com.brirotix.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.JobTestSupport;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.CodeRequest;
import unnamed.FolderLoader;
import unnamed.Level;
import unnamed.ParcelableUuidIds;
import unnamed.ProtectDialogFragment;
import unnamed.ProtectParams;
import unnamed.ResetSecurityCodeRequest;
import unnamed.SecurityAnswerCheck;
import unnamed.SecurityCodeManager;
import unnamed.ServiceLocator;
import unnamed.SetSecurityQuestionRequest;
import unnamed.StateHub;

/**
 * Protecting photos behind a passcode, through the app's own dialog, actions and syncs as its screens send
 * them: Protect opens the passcode setup while the account has no code; the question screen's Done sets the
 * question with the new code, and its lock hides both photos, which the server then lists behind the code.
 * A wrong code is refused as incorrect, the right one opens them; one is unprotected; a forgotten code is
 * reset with the question's answer; Unprotect all unlocks the other.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    private static long locked(ServerData.Account account, BriroTixServer server) {
        return server.state.items.values().stream().filter(item -> item.accountId == account.id && item.locked).count();
    }

    private static void send(String action, Bundle extras) {
        ActionHelper.enqueueWork(RuntimeEnvironment.getApplication(), action, extras);
    }

    @Test
    public void protectCheckUnprotectAndReset() throws Exception {
        phone();
        BriroTixServer server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        signIn(ann.email, "secret123");
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", System.currentTimeMillis());
        long p2 = cloudPhoto(server, ann.id, "p2.jpg", System.currentTimeMillis());

        // Protect with no code on the account: the passcode setup opens (on the home screen) instead of a lock.
        FragmentActivity photos = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProtectParams params = new ProtectParams(new long[] {p1, p2}, null);
        ProtectDialogFragment.show(photos.getSupportFragmentManager(), params);
        settle();
        ((ProtectDialogFragment) photos.getSupportFragmentManager().getFragments().get(0)).onPositiveAction();
        settle();
        assertEquals(SidebarActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The setup's code (2468), its question's Done ("In which city were you born?", Lyon), then the lock.
        ProtectParams withCode = params.toBuilder().withCode(CodeRequest.create("2468")).build();
        new SetSecurityQuestionRequest().setProtectTarget(withCode).setAnswer("Lyon").setQuestionId(2).send(context, "setup");
        await(() -> StateHub.getInstance().hasValue("setup"));
        Bundle lock = new Bundle();
        lock.putParcelable("EXTRA_PARAMS", withCode);
        send("ACTION_LOCK_MEDIA_ITEMS", lock);
        await(() -> locked(ann, server) == 2 && ann.securityCode != null);
        assertEquals(Arrays.asList("pin", "2468"), Arrays.asList(ann.securityCode));
        assertEquals(2, ServiceLocator.getInstance().getProtectionApi().getProtectedItems(CodeRequest.create("2468")).blockingGet().size());
        assertTrue(FolderLoader.needsUpdate(context)); // Collections' Protected row

        // The check screen: 1111 is an incorrect code (the keypad shakes), 2468 opens the collection.
        SecurityCodeManager codes = Analytics.getInstance(context).getServices().getInstance(SecurityCodeManager.class);
        codes.checkCode(CodeRequest.create("1111"), false);
        await(() -> !codes.isChecking());
        assertEquals(SecurityCodeManager.CodeState.IncorrectCode, codes.consumeState());
        codes.checkCode(CodeRequest.create("2468"), false);
        await(codes::isAuthenticated);
        // The next media sync (the delta, with the lock's changes) keeps both in Protected.
        Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.DeltaRefresher()).get();
        try (android.database.Cursor shown = context.getContentResolver().query(unnamed.MediaItemQueries.protectedItemsUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertEquals(2, shown.getCount());
        }

        // Unprotect one: the server unlocks it.
        Bundle one = new Bundle();
        one.putParcelable("EXTRA_PARAMS", new ParcelableUuidIds.Builder().setIds(p1).build());
        send("ACTION_UNLOCK_MEDIA_ITEMS", one);
        await(() -> locked(ann, server) == 1);

        // Forgot the code: a wrong answer is refused, the right one gives the token that resets it to 1357.
        new SecurityAnswerCheck().setQuestionCloudId(2).setAnswer("Paris").send(context, "wrong");
        await(() -> StateHub.getInstance().hasValue("wrong"));
        assertTrue(((Level) StateHub.getInstance().getValue("wrong")).isThree());
        new SecurityAnswerCheck().setQuestionCloudId(2).setAnswer("lyon").send(context, "right");
        await(() -> StateHub.getInstance().hasValue("right"));
        String token = ((Level) StateHub.getInstance().getValue("right")).getLabel();
        new ResetSecurityCodeRequest().setSecurityCode("1357").setVerificationToken(token).sendResetRequest(context, "reset");
        await(() -> StateHub.getInstance().hasValue("reset"));
        assertEquals("1357", ann.securityCode[1]);

        // Unprotect all, with the new code that the device keeps.
        ActionHelper.enqueueAction(context, "ACTION_UNPROTECT_ALL");
        await(() -> locked(ann, server) == 0);
        assertFalse(FolderLoader.needsUpdate(context));
    }
}

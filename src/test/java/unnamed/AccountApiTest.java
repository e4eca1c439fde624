package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BriroTixServer;
import server.ServerData;

/**
 * The account calls that the settings screens rest on, against the server replacement: they name the
 * signed-in account (its URL is the endpoint's accounts/{id}), and two-step sign-in turns on only with the
 * code that the server texted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    private BriroTixServer server;
    private ServerData.Account ann;

    @Before
    public void signIn() throws Exception {
        // A new run of the app: the process-wide singletons that keep the session and the endpoint start over.
        LoginSession.instance = null;
        java.lang.reflect.Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("endpointApiUri", server.getUrl())
                .putString(ServiceLocator.CLIENT_ID, BriroTixServer.DEFAULT_CLIENT_ID).commit();
        ann = new ServerData.Account();
        ann.id = server.state.nextId++;
        ann.email = "ann@brirotix.test";
        ann.password = "abc123";
        ann.confirmed = true;
        server.state.accounts.put(ann.id, ann);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void accountCallsNameTheSignedInAccountAndFailWithoutOne() throws Exception {
        JsonObject names = new JsonObject();
        names.add("account", new JsonObject());
        names.getAsJsonObject("account").addProperty("firstName", "Anna");
        AccountApi2 api = ServiceLocator.getAccountServices().getAccountApi();
        assertThrows(IllegalStateException.class, () -> api.updateAccount(JsonRequestBodies.fromJsonElement(names)));

        ((AuthApiImpl) ServiceLocator.getAccountService()).login(AccountType.createBrirotix(),
                Organization.builder().setEmail(ann.email).withPassword(ann.password).build(), null, Long.MIN_VALUE);
        assertEquals("Anna", api.updateAccount(JsonRequestBodies.fromJsonElement(names)).blockingGet().account.firstName);
        assertEquals("Anna", ann.firstName);
    }

    @Test
    public void twoStepTurnsOnOnlyWithTheTextedCode() throws Exception {
        ann.telephoneNumber = "+15550100";
        ((AuthApiImpl) ServiceLocator.getAccountService()).login(AccountType.createBrirotix(),
                Organization.builder().setEmail(ann.email).withPassword(ann.password).build(), null, Long.MIN_VALUE);
        ServiceLocator.getApiComponent().getTwoFactorApi()
                .startTwoFactor(true, BriroTixServer.DEFAULT_CLIENT_ID, ann.email).blockingGet();
        assertFalse(ann.twoFactor);

        SyncManager sync = Analytics.getInstance(RuntimeEnvironment.getApplication()).getSyncManager();
        sync.submitAsync(new CompleteTfaChallengeAction(new ChallengeRequest().withCode("000000x"), "wrong")).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChallengeResult.invalidCode(), StateHub.getInstance().getValue("wrong"));
        assertFalse(ann.twoFactor);

        String code = server.state.sentCodes.get("+15550100");
        sync.submitAsync(new CompleteTfaChallengeAction(new ChallengeRequest().withCode(code), "right")).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChallengeResult.success(), StateHub.getInstance().getValue("right"));
        assertTrue(ann.twoFactor);
    }
}

/*
 * Robolectric tests that drive MainActivity through its sign-up and log-in card, the restore of a
 * stored session, and the VPN connect, disconnect and log-out flows, each against a fresh
 * in-process AccountServer. Before any launch, each test starts a server on a free port and points
 * the app at it through the weldebex.api system property. Clicks whose outcome arrives later go
 * through submit or press, which poll with waitFor while draining the main looper. Private
 * MainActivity fields (backend, tunnel, busy) are read by reflection to check the tunnel and the
 * activity's busy flag.
 */
package com.weldebex.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.weldebex.stubs.AccountServer;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One server per test, created in startServer and stopped in stopServer; some tests also stop
     * it midway to force network errors.
     */
    private AccountServer server;
    /**
     * Replaced by every launch, so the helpers below always read the most recently built activity.
     */
    private MainActivity activity;

    /**
     * Port 0 lets the OS choose a free port, which url() then reports, so tests never clash over a
     * fixed port.
     */
    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("weldebex.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume to a visible window, unlike the
     * create()-only build used for the restore check.
     */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Compares with the string resource rather than a literal, so the expectation follows the
     * app's own texts.
     */
    private void assertText(int expected, int id) {
        assertEquals(activity.getString(expected), text(id));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Reads a private field by its exact name; renaming that field in MainActivity makes these
     * helpers throw NoSuchFieldException.
     */
    private Object field(String name) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 s in all, idling the main looper each
     * round so that callbacks posted to it run; the final assert fails the test if the condition
     * never held, e.g. a condition true after 3 rounds returns in about 30 ms.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for either outcome, the VPN card or a login error, so callers then assert which one
     * they expected.
     */
    private void submit(String email) throws InterruptedException {
        ((EditText) view(R.id.emailInput)).setText(email);
        view(R.id.loginButton).performClick();
        waitFor(() -> shown(R.id.vpnCard) || shown(R.id.loginError));
    }

    /**
     * Done once the action button is enabled again and the activity's busy flag is false; the last
     * idle lets any update still queued on the main looper reach the views before the caller
     * asserts.
     */
    private void press(int button) throws InterruptedException {
        view(button).performClick();
        waitFor(() -> view(R.id.actionButton).isEnabled() && !busy());
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A null prepare result makes VpnService.prepare report that consent is already given, so no
     * consent screen is started and the press connects directly.
     */
    private void connect() throws InterruptedException {
        ShadowVpnService.setPrepareResult(null);
        press(R.id.powerButton);
        assertText(R.string.connected, R.id.statusTitle);
    }

    /**
     * The state the activity's own backend reports for its own tunnel, not one read from the
     * views.
     */
    private Tunnel.State tunnelState() throws Exception {
        return ((Backend) field("backend")).getState((Tunnel) field("tunnel"));
    }

    /**
     * Rethrows as an unchecked AssertionError because it is called inside a BooleanSupplier, which
     * cannot throw checked exceptions.
     */
    private boolean busy() {
        try {
            return (boolean) field("busy");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The error is checked right after the click with no waitFor, so the rejection of "ab" has to
     * happen synchronously, and the button has to stay enabled for a retry.
     */
    @Test
    public void startsInSignUpModeAndSendsNoMalformedEmail() {
        launch();
        assertTrue(shown(R.id.loginCard));
        assertFalse(shown(R.id.vpnCard));
        assertText(R.string.signup_title, R.id.loginTitle);
        assertTrue(shown(R.id.freeBadge));
        ((EditText) view(R.id.emailInput)).setText("ab");
        view(R.id.loginButton).performClick();
        assertText(R.string.bad_email, R.id.loginError);
        assertText(R.string.signup_action, R.id.loginButton);
        assertTrue(view(R.id.loginButton).isEnabled());
    }

    /**
     * The second submit, still in the default sign-up mode, hits an e-mail the server already
     * holds and gets its 409 reply; the activity shows that message and switches itself to log-in
     * mode.
     */
    @Test
    public void signUpShowsTheVpnCardAndATakenEmailSwitchesToLogIn() throws Exception {
        launch();
        submit("lea@example.fr");
        assertTrue(shown(R.id.vpnCard));
        assertEquals("lea@example.fr", text(R.id.accountText));
        assertEquals("Gratuit", text(R.id.planText));
        assertText(R.string.not_protected, R.id.statusTitle);
        assertNotNull(Store.INSTANCE.token(activity));

        // Clears only the stored session; the account stays on the server, which is what makes the
        // next sign-up a duplicate.
        Store.INSTANCE.clear(activity);
        launch();
        submit("lea@example.fr");
        assertTrue(text(R.id.loginError).contains("déjà"));
        assertText(R.string.login_title, R.id.loginTitle);
    }

    @Test
    public void switchButtonFlipsTheMode() {
        launch();
        view(R.id.switchModeButton).performClick();
        assertText(R.string.login_title, R.id.loginTitle);
        assertText(R.string.login_sub, R.id.loginSub);
        assertText(R.string.login_action, R.id.loginButton);
        assertText(R.string.no_account, R.id.switchModeButton);
        assertFalse(shown(R.id.freeBadge));
        view(R.id.switchModeButton).performClick();
        assertText(R.string.signup_title, R.id.loginTitle);
        assertText(R.string.have_account, R.id.switchModeButton);
        assertTrue(shown(R.id.freeBadge));
    }

    /**
     * An unknown e-mail in log-in mode shows the server's 401 message verbatim; the account is
     * then created in sign-up mode, and since log-out returns to the log-in card, the next submit
     * is a real log-in.
     */
    @Test
    public void logInFindsTheAccountOrShowsWhyNot() throws Exception {
        launch();
        view(R.id.switchModeButton).performClick();
        submit("nobody@example.fr");
        assertEquals("Aucun compte pour nobody@example.fr", text(R.id.loginError));

        view(R.id.switchModeButton).performClick();
        submit("lea@example.fr");
        view(R.id.logoutButton).performClick();
        waitFor(() -> shown(R.id.loginCard));
        submit("lea@example.fr");
        assertTrue(shown(R.id.vpnCard));
        assertEquals("lea@example.fr", text(R.id.accountText));

        view(R.id.logoutButton).performClick();
        waitFor(() -> shown(R.id.loginCard));
        // With the server stopped the request cannot connect at all, which the activity reports as
        // its network error.
        server.stop();
        submit("lea@example.fr");
        assertText(R.string.network_error, R.id.loginError);
    }

    /**
     * The create()-only build shows the loading card while the stored token is checked, then the
     * VPN card; a token the server does not know ("0000") gets 401, shows the expired-session text
     * and is cleared, while an unreachable server leaves it stored.
     */
    @Test
    public void restoresAStoredSessionAndDropsARefusedOne() throws Exception {
        launch();
        submit("lea@example.fr");
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(shown(R.id.loadingCard));
        assertText(R.string.restoring, R.id.loadingText);
        waitFor(() -> shown(R.id.vpnCard));
        assertEquals("lea@example.fr", text(R.id.accountText));

        Store.INSTANCE.save(activity, "0000", "Gratuit", "lea@example.fr");
        launch();
        waitFor(() -> shown(R.id.loginCard));
        assertTrue(text(R.id.loginError).startsWith("Session expirée"));
        assertNull(Store.INSTANCE.token(activity));

        Store.INSTANCE.save(activity, "0000", "Gratuit", "lea@example.fr");
        server.stop();
        launch();
        waitFor(() -> shown(R.id.loginCard));
        assertText(R.string.network_error, R.id.loginError);
        assertEquals("0000", Store.INSTANCE.token(activity));
    }

    /**
     * The first press starts Android's VPN consent activity; cancelling it leaves the app
     * unprotected and starts nothing more. The action button asks again with request code 100, and
     * after RESULT_OK, with prepare now reporting consent, the tunnel comes up and every status
     * view switches to connected.
     */
    @Test
    public void connectsOnceAndroidConsents() throws Exception {
        launch();
        submit("lea@example.fr");
        ShadowActivity shadow = shadowOf(activity);
        view(R.id.powerButton).performClick();
        Intent consent = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(consent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivityForResult());
        assertText(R.string.not_protected, R.id.statusTitle);

        view(R.id.actionButton).performClick();
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        ShadowVpnService.setPrepareResult(null);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(R.id.statusTitle).equals(activity.getString(R.string.connected)));
        assertText(R.string.server_paris, R.id.serverValue);
        assertTrue(shown(R.id.serverRow));
        assertText(R.string.encryption_on, R.id.encryptionValue);
        assertText(R.string.disconnect, R.id.actionButton);
        assertEquals(R.drawable.power_on, shadowOf(view(R.id.powerButton).getBackground()).getCreatedFromResId());
        assertEquals(Tunnel.State.UP, tunnelState());
    }

    /**
     * The second half sets the tunnel DOWN straight on the backend, as if it dropped outside the
     * app; the backend passes the change to the tunnel's state callback, and idling the main
     * looper lets any UI update that callback posted run.
     */
    @Test
    public void disconnectsByButtonOrWhenTheTunnelGoesDown() throws Exception {
        launch();
        submit("lea@example.fr");
        connect();
        press(R.id.actionButton);
        assertText(R.string.not_protected, R.id.statusTitle);
        assertFalse(shown(R.id.serverRow));
        assertText(R.string.encryption_off, R.id.encryptionValue);

        connect();
        ((Backend) field("backend")).setState((Tunnel) field("tunnel"), Tunnel.State.DOWN, null);
        shadowOf(getMainLooper()).idle();
        assertText(R.string.not_protected, R.id.statusTitle);
        assertText(R.string.connect, R.id.actionButton);
    }

    /**
     * Log-out has to take the tunnel down, forget the stored token, empty the e-mail field and
     * leave the card in log-in mode.
     */
    @Test
    public void logOutBringsTheTunnelDownAndForgetsTheSession() throws Exception {
        launch();
        submit("lea@example.fr");
        connect();
        view(R.id.logoutButton).performClick();
        waitFor(() -> shown(R.id.loginCard));
        assertEquals(Tunnel.State.DOWN, tunnelState());
        assertNull(Store.INSTANCE.token(activity));
        assertEquals("", text(R.id.emailInput));
        assertText(R.string.login_title, R.id.loginTitle);
    }
}

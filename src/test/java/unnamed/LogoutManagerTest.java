/*
 * Checks when LogoutManager starts LogoutTipActivity. session stores a config response through
 * AccountManager that marks the account valid or not. check asks for the tip, then pumps the main
 * looper for up to five seconds until the activity records a started intent. A valid session makes
 * the manager fetch its switch from the local server, while an invalid one sends no request at
 * all. The tip screen shows its title and finishes when the exit view is clicked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The account-cancellation tip: shown over the current screen when the session knows the account and the
 * server's switch is on; not when the account is already gone or the switch is off.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutManagerTest {
    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString());
        AppSdk.checkAndStart(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private void session(boolean valid) {
        ConfigResponse config = new ConfigResponse();
        // Status 200 is set in both cases, so only the success flag tells a known account from a
        // gone one.
        config.statusCode = 200;
        config.success = valid;
        AccountManager.getInstance().updateUser(config);
    }

    private Intent check() throws InterruptedException {
        LogoutManager.getInstance(activity).checkAndShowLogoutTip(activity);
        long end = System.currentTimeMillis() + 5_000;
        Intent started = null;
        // getNextStartedActivity also consumes the intent, so each call to check sees only the
        // starts that call caused.
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        // Null here means that nothing started within the time limit.
        return started;
    }

    @Test
    public void tipOpensWhenTheAccountIsKnownAndTheSwitchIsOn() throws Exception {
        // the switch's field is read under its hidden (empty) name
        server.enqueue(new MockResponse().setBody("{\"\":true}"));
        session(true);

        Intent started = check();
        assertEquals(LogoutTipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/" + SettingsStore.LOGOUT_CONFIG_PATH, server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // The tip activity is built from the recorded intent, so any extras the manager put in
        // reach it.
        LogoutTipActivity tip = Robolectric.buildActivity(LogoutTipActivity.class, started).setup().get();
        assertEquals("Account cancellation in progress",
                ((TextView) tip.findViewById(R.id.tvLogoutTipTitle)).getText().toString());
        tip.findViewById(R.id.tvLogoutTipExit).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void noTipWhenTheAccountIsGoneOrTheSwitchIsOff() throws Exception {
        session(false);
        assertNull(check());
        // The count is zero because the account check comes before the server is asked.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"\":false}"));
        session(true);
        assertNull(check());
        // The server's count is cumulative, so 1 means this half of the test made exactly one
        // request.
        assertEquals(1, server.getRequestCount());
    }
}

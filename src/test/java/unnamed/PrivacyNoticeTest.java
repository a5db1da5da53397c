/*
 * Drives the privacy dialog from AppSdk.showNotice through three rounds on one Robolectric
 * activity. Each round records the LauncherCallback calls into a list. A refusal must report only
 * status 2, leave consent off, make DefaultContextSource disable id collection and give an empty
 * OAID. An acceptance must call finish then launch and release the OAID that putParamAndGet set
 * earlier. A third call must build no new dialog and go straight to finish and launch. The rounds
 * share the SDK's stored consent, so their order matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The privacy notice: refusing keeps device ids back, agreeing is remembered and lets them out. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeTest {

    /**
     * Adds one token per callback in call order. onDismiss records nothing, so it can never show
     * up in the lists compared below.
     */
    private static LauncherCallback recorder(List<String> calls) {
        return new LauncherCallback() {
            @Override public void onStatus(int status) { calls.add("status" + status); }
            @Override public void onFinished() { calls.add("finished"); }
            @Override public void onLaunch() { calls.add("launch"); }
            @Override public void onDismiss(int reason) { }
        };
    }

    @Test
    public void consentGatesDeviceIdsAndIsAskedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSdk.putParamAndGet("oaid-1");
        DefaultContextSource source = ServiceLocator.get(DefaultContextSource.class);
        List<String> calls = new ArrayList<>();

        AppSdk.showNotice(activity, recorder(calls));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click queued there, so the list is complete
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[status2]", calls.toString());
        assertFalse(AppSdk.isPrivacyAgreed());
        assertTrue(source.isIdCollectionDisabled());
        assertEquals("", source.getOaidAutoSettingId());

        calls.clear();
        AppSdk.showNotice(activity, recorder(calls));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[finished, launch]", calls.toString());
        assertEquals("oaid-1", source.getOaidAutoSettingId());

        calls.clear();
        AppSdk.showNotice(activity, recorder(calls));
        // The same dialog object as before shows that no new dialog was built. Once consent is
        // stored, showNotice answers the callback directly.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[finished, launch]", calls.toString());
    }
}

/*
 * Checks LinkNavigator.openLink. When no installed activity can handle the link, it returns false,
 * starts nothing and shows a toast. Once a matching activity is registered with the package
 * manager, it returns true and starts a view intent that carries the link's scheme.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalritro.pipi.wallpaper.base.LinkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Outside links open in the app that handles them; without one the user is told and nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class LinkNavigatorTest {

    @Test
    public void linkOpensInItsAppOrSaysNoneIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), startActivity fails for an intent that no registered
        // activity resolves, instead of recording it as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertFalse(LinkNavigator.openLink(activity, LinkType.DOU_YIN));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("No app installed to open this link"));

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // The filter declares the view action, the scheme and the default category, because
        // implicit activity intents only match filters that list the default category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("mqqapi");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);

        assertTrue(LinkNavigator.openLink(activity, LinkType.QQ_GROUP));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mqqapi", started.getData().getScheme());
    }
}

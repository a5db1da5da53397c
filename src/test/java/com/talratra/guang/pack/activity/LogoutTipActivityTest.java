package com.talratra.guang.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cancelled-account tip: opened over the current screen, it says so, and its button closes the app. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTipActivityTest {

    @Test
    public void tipTellsTheAccountIsCancelledAndExitCloses() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        LogoutTipActivity.launch(current);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(LogoutTipActivity.class.getName(), started.getComponent().getClassName());

        LogoutTipActivity tip = Robolectric.buildActivity(LogoutTipActivity.class, started).setup().get();
        assertEquals("Account cancelled", ((TextView) tip.findViewById(R.id.tvLogoutTipTitle)).getText().toString());
        TextView exit = tip.findViewById(R.id.tvLogoutTipExit);
        assertEquals("Exit", exit.getText().toString());

        exit.performClick();
        assertTrue(tip.isFinishing());
    }
}

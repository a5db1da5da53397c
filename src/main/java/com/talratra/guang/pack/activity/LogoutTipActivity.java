package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.R;

/**
 * Tells the user that the cancellation of their account is under way (the server's switch for it is on);
 * the app cannot go on with the account, so the button closes the app.
 */
public class LogoutTipActivity extends AppCompatActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_tip);
        TextView exit = findViewById(R.id.tvLogoutTipExit);
        exit.setOnClickListener(v -> finishAffinity());
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}

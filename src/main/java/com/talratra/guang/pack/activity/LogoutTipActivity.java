package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.R;

/**
 * Tells the user that their account was cancelled (logged out for good); the app cannot go on with it,
 * so the button closes the app.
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

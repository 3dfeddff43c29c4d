/*
 * Sets up the launcher screen. It inflates activity_main, makes btnSubscription open Subscription
 * and btnUpdate run a check that shows its progress and outcome, and then starts a silent
 * AppUpdater check of its own.
 */
package zym.jumbovpn.com.java;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zym.jumbovpn.com.R;

/**
 * The launcher: runs the silent update check and opens the membership screen or a check that the
 * user asked for.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnSubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Subscription.class));
            }
        });
        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdater.checkAppUpdate(MainActivity.this, false);
            }
        });
        // Runs after both listeners are set. Being silent, the tests expect it to show only an
        // update dialog for a newer version, never a progress dialog or a toast.
        AppUpdater.checkAppUpdate(this, true);
    }
}

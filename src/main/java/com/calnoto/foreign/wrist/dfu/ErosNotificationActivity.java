package com.calnoto.foreign.wrist.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;

/**
 * Empty Activity that will be called when the user taps on the status bar notification.
 * If this activity is the root of its task, the parent stack is built first, so the
 * {@link ErosGardaTroActivity} will have {@link ErosMainActivity} as its parent.
 */
public class ErosNotificationActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a cold start from the notification needs a back stack; when other activities
        // already exist in this task the tap just closes this trampoline.
        if (isTaskRoot()) {
            final Intent parentIntent = new Intent(this, ErosMainActivity.class);
            // add FLAG_ACTIVITY_NEW_TASK to the parent instead of the activity
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            final Intent child = new Intent(this, ErosGardaTroActivity.class);
            final Bundle extras = getIntent().getExtras();
            // The DFU extras from the notification intent are handed on unchanged to the update
            // screen.
            child.putExtras(extras);
            startActivities(new Intent[]{parentIntent, child});
        }
        // This activity shows nothing, so it finishes in every case, whether or not it launched
        // anything.
        finish();
    }
}

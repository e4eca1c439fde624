package com.brirotix.midrive.join;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.app.AppActivity;

import java.util.Random;

/**
 * Invite link intercept activity. Forwards the incoming link to JoinActivity,
 * passing the original uri as an extra.
 */
public class JoinLinkInterceptActivity extends AppActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation, so a recreated instance does not forward the same link twice.
        if (savedInstanceState == null) {
            final Intent forward = new Intent(this, JoinActivity.class);
            forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Substitute a fake uri
            forward.setData(Uri.parse(String.valueOf(new Random().nextDouble())));

            // push the initial uri as an extra argument
            forward.putExtra(JoinActivity.EXTRA_URI, getIntent().getData());

            // Run and finish
            startActivity(forward);
            // Finishes right after forwarding, since this activity shows nothing itself.
            finish();
        }

    }
}

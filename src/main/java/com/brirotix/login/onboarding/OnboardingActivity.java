/*
 * Portrait-only onboarding host that puts an OnboardingPhoneFragment into the empty layout's
 * child_route container. The fragment is added only on first creation, because after recreation
 * the fragment manager restores it. commitNow adds it synchronously inside onCreate.
 */
package com.brirotix.login.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;

import unnamed.OnboardingPhoneFragment;

public final class OnboardingActivity extends AppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.empty_fragment);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.child_route, new OnboardingPhoneFragment(), null)
                    .commitNow();
        }
    }
}

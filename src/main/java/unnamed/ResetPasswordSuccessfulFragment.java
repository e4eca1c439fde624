/*
 * Screen shown after a successful password reset; its single button removes the second login route
 * from the host.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class ResetPasswordSuccessfulFragment extends RoutedFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment framework attach the returned view to the container
        // itself.
        return inflater.inflate(R.layout.f_reset_password_successful, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reset_password_successful_button).setOnClickListener(clicked -> onResetSuccessClick(clicked));
    }

    private void onResetSuccessClick(View view) {
        // Clicks that arrive while the fragment is not resumed are ignored, so no route change
        // happens during a transition.
        if (isResumed()) {
            removeFromHostIfPresent(RouteFactory.secondLoginRoute());
        }
    }
}

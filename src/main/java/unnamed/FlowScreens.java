/*
 * Builds FragmentSpec descriptions for flow screens by pairing a fragment class with a Bundle that
 * carries the flow number under ARG_FLOW. Two factories take the flow from the caller, two fix it
 * at 16, and the intro screen is built without a Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class FlowScreens {
    public static FragmentSpec createFlowScreen(int flow) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_FLOW", flow);
        return new FragmentSpec(ChallengeFragment.class, bundle);
    }

    public static FragmentSpec createIntroScreen() {
        return new FragmentSpec(TfaSettingsFragment.class);
    }

    public static FragmentSpec createFlowStepSixteenScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_FLOW", 16);
        return new FragmentSpec(FlowStepSixteen.class, bundle);
    }

    public static FragmentSpec createRemoveOtherScreen() {
        Bundle bundle = new Bundle();
        // The Bundle matches createFlowStepSixteenScreen; only the fragment class differs.
        bundle.putInt("ARG_FLOW", 16);
        return new FragmentSpec(RemoveOtherView.class, bundle);
    }

    public static FragmentSpec createPasswordScreen(int flow) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_FLOW", flow);
        return new FragmentSpec(TfaPasswordFragment.class, bundle);
    }
}

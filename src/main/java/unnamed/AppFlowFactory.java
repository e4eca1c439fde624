/*
 * Builds fragment specs for AppFlowFragment whose argument bundle carries the requested flow
 * number under a single key; defaultFlow asks for flow 1.
 */
package unnamed;

import android.os.Bundle;

public final class AppFlowFactory {
    public static FragmentSpec createFlow(int flow) {
        Bundle arguments = new Bundle();
        arguments.putInt("com.brirotix.app.AppFlows.ARG_FLOW", flow);
        return new FragmentSpec(AppFlowFragment.class, arguments);
    }

    public static FragmentSpec defaultFlow() {
        return createFlow(1);
    }
}

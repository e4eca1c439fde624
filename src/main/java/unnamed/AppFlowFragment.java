package unnamed;

/**
 * The container of a flow's screens: AppFlowFactory's routes put it first, with the flow's id
 * ("com.brirotix.app.AppFlows.ARG_FLOW"), and the flow's screen as its child route, which it shows
 * as the section containers do.
 */
public final class AppFlowFragment extends RouteHostFragment {
}

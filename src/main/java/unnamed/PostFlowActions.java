package unnamed;

/**
 * What the two-factor settings screen does after a number flow ends without a more particular
 * action: it shows the after-flow dialog.
 */
public final class PostFlowActions {
    private PostFlowActions() {
    }

    public static AfterFlowAction defaultAction() {
        return AfterFlowAction.showDialog();
    }
}

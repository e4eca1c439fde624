/*
 * Thin wrappers that check the work id and then interrupt or start that work on the given
 * WorkLauncher.
 */
package unnamed;

public final class WorkSpecStops {
    public static final void setStopReasonUnknown(WorkLauncher finalWorkLauncher, WorkSpecId workSpecId) {
        NullChecks.checkParameter(workSpecId, "workSpecId");
        // Passes the fixed reason -512, whereas setStopReason passes the caller's reason.
        finalWorkLauncher.interruptWork(workSpecId, -512);
    }

    public static final void setStopReason(WorkLauncher finalWorkLauncher, WorkSpecId workSpecId, int reason) {
        NullChecks.checkParameter(workSpecId, "workSpecId");
        finalWorkLauncher.interruptWork(workSpecId, reason);
    }

    public static final void clearStopReason(WorkLauncher finalWorkLauncher, WorkSpecId workSpecId) {
        NullChecks.checkParameter(workSpecId, "workSpecId");
        // Unlike the other two methods, this one starts the work through startWorkWithExtras, with
        // null extras.
        finalWorkLauncher.startWorkWithExtras(workSpecId, null);
    }
}

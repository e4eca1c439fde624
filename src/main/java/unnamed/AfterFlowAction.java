package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * What the two-factor settings screen does once a flow has brought the user back to it: show the
 * after-flow dialog, start the next flow, or lock or unlock its lock view.
 */
public final class AfterFlowAction implements Parcelable {
    public static final int SHOW_DIALOG = 1;
    public static final int START_FLOW = 2;
    public static final int LOCK = 3;
    public static final int UNLOCK = 4;

    public final int value;

    public AfterFlowAction(int value) {
        this.value = value;
    }

    public static AfterFlowAction showDialog() {
        return new AfterFlowAction(SHOW_DIALOG);
    }

    public static AfterFlowAction startFlow() {
        return new AfterFlowAction(START_FLOW);
    }

    public static AfterFlowAction lock() {
        return new AfterFlowAction(LOCK);
    }

    public static AfterFlowAction unlock() {
        return new AfterFlowAction(UNLOCK);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AfterFlowAction && ((AfterFlowAction) obj).value == value;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(value);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "value %d", value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Creator<AfterFlowAction> CREATOR = new Creator<AfterFlowAction>() {
        @Override
        public AfterFlowAction createFromParcel(Parcel source) {
            return new AfterFlowAction(source.readInt());
        }

        @Override
        public AfterFlowAction[] newArray(int size) {
            return new AfterFlowAction[size];
        }
    };
}

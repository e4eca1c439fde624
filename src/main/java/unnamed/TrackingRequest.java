package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Hands user properties (such as the user id and a marketing consent) to the analytics manager as
 * an identify call, which it sends in the background. The progress and error flags say whether the
 * caller wants either shown; an identify is queued, so it has neither to show.
 */
public final class TrackingRequest {
    public Map<String, String> params;
    public boolean showProgress = true;
    public boolean showErrors = true;

    public TrackingRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public TrackingRequest setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public TrackingRequest setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
        return this;
    }

    public void send(Context context) {
        AnalyticsEventBuilder identity = new AnalyticsEventBuilder(Analytics.getInstance(context).getAnalyticsManager(), null);
        for (Map.Entry<String, String> param : params.entrySet()) {
            identity.putProperty(param.getKey(), param.getValue());
        }
        identity.identify();
    }
}

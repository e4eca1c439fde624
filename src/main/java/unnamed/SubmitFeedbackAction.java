package unnamed;

import com.google.gson.JsonObject;

/**
 * Sends the user's rating of the app and their comment to the server (/feedback).
 */
public final class SubmitFeedbackAction implements ChallengeAction {

    public final FeedbackArgs args;

    public SubmitFeedbackAction(FeedbackArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        JsonObject body = new JsonObject();
        body.addProperty("rating", args.getRating());
        body.addProperty("comment", args.getComment());
        int code = context.getApiClient().post("/feedback", body.toString(), null).getStatusCode();
        if (HttpStatus.isNetworkError(code)) {
            return SyncResult.NetworkError;
        }
        if (HttpStatus.isServerError(code)) {
            return SyncResult.ServerError;
        }
        if (code != 200 && code != 201) {
            Logger5.warn("SubmitFeedback", "unexpected response: %s", code);
        }
        return SyncResult.Ok;
    }
}

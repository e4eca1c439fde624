package unnamed;

import com.google.gson.JsonObject;

/**
 * Fetches the security question on record for the account, for resetting the security code. The
 * question is posted to StateHub under the request id; with none on record it is a missing
 * question, and null when the server could not be asked.
 */
public final class SecurityQuestionForResetRequest implements ChallengeAction {

    public final String requestId;

    public SecurityQuestionForResetRequest(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        NamedValue<JsonObject> response = context.getApiClient()
                .get("/accounts/securityquestion", JsonObject.class, null);
        int code = response.getStatusCode();
        SecurityQuestion question = null;
        if (code == 200 && response.value != null && response.value.has("questionId")) {
            JsonObject value = response.value;
            question = new SecurityQuestion(value.get("questionId").getAsLong(),
                    value.has("title") ? value.get("title").getAsString() : null);
        } else if (code == 200 || code == 404) {
            question = new SecurityQuestion(Long.MIN_VALUE, null);
        } else {
            Logger5.warn("SecurityQuestionForReset", "unexpected response: %s", code);
        }
        StateHub.getInstance().postValue(requestId, question);
        if (HttpStatus.isNetworkError(code)) {
            return SyncResult.NetworkError;
        }
        return HttpStatus.isServerError(code) ? SyncResult.ServerError : SyncResult.Ok;
    }
}

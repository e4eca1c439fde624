package unnamed;

import com.google.gson.JsonObject;

/**
 * Checks the answer to the account's security question, the step before the security code can be
 * reset. The outcome is posted to StateHub under the request id as a Level: one with the
 * verification token that the reset then sends as its label, three for a wrong answer, two when
 * the server could not be asked.
 */
public final class CheckSecurityQuestionAnswerRequest implements ChallengeAction {

    public final SecurityQuestionArgs args;
    public final String requestId;

    public CheckSecurityQuestionAnswerRequest(SecurityQuestionArgs args, String requestId) {
        this.args = args;
        this.requestId = requestId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        JsonObject body = new JsonObject();
        body.addProperty("questionId", args.getQuestionId());
        body.addProperty("answer", args.getAnswer());
        NamedValue<JsonObject> response = context.getApiClient()
                .post("/accounts/securityquestion/check", body.toString(), JsonObject.class, null);
        int code = response.getStatusCode();
        Level level;
        if (code == 200 && response.value != null && response.value.has("verificationToken")) {
            level = Level.ofOne();
            level.setLabel(response.value.get("verificationToken").getAsString());
        } else if (code == 400 || code == 403) {
            level = Level.ofThree();
        } else {
            Logger5.warn("CheckSecurityQuestionAnswer", "unexpected response: %s", code);
            level = Level.ofTwo();
        }
        StateHub.getInstance().postValue(requestId, level);
        if (HttpStatus.isNetworkError(code)) {
            return SyncResult.NetworkError;
        }
        return HttpStatus.isServerError(code) ? SyncResult.ServerError : SyncResult.Ok;
    }
}

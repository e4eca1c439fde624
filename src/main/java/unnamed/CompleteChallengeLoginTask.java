/*
 * Completes a two-factor login challenge: run() sends the challenge code, session key and device
 * id to the login service on the context's scheduler and blocks for the outcome. On success the
 * session is stored with the challenge's email and password, and success is posted under the
 * challenge token. On failure the error is classified for analytics, posted as invalid-code or
 * failed, then logged. Both paths return SyncResult.Ok, so callers learn the outcome from the
 * posted state, not the return value.
 */
package unnamed;

import java.io.IOException;

public final class CompleteChallengeLoginTask
		implements ChallengeAction
{
	public LoginChallenge challengeParams;
	public String challengeToken;
	public LoginService loginService;

	{
		// An instance initializer runs before the constructor body, so the service comes from the
		// global locator at creation.
		loginService = ServiceLocator.getInstance().getLoginService();
	}

	public CompleteChallengeLoginTask(LoginChallenge loginChallenge, String challengeToken) {
		this.challengeParams = loginChallenge;
		this.challengeToken = challengeToken;
	}

	@Override
	public SyncResult run(TaskContext context) {
		String challenge = challengeParams.getChallengeCode();
		String sessionKey = challengeParams.getSessionKey();
		String sessionId = challengeParams.getDeviceId();

		// Because onErrorReturn follows map, an exception thrown while storing the session is
		// handled like a login failure; blockingGet makes run() synchronous.
		return loginService.login(challenge, sessionKey, sessionId)
				.map(this::onLoginSuccess)
				.onErrorReturn(t -> onLoginError(context, t))
				.subscribeOn(context.getScheduler())
				.blockingGet();
	}

	public final SyncResult onLoginSuccess(AccountInfo accountInfo) throws Exception {
		storeSession(accountInfo.getAccountId());
		return SyncResult.Ok;
	}

	public final SyncResult onLoginError(TaskContext context, Throwable throwable) throws Exception {
		reportLoginFailure(context, throwable);
		if(throwable instanceof InvalidCodeException) {
			Logger5.warn("CompleteChallengeLoginSyncTask", "two-factor auth: invalid code", throwable);
		}
		else if(throwable instanceof IOException) {
			Logger5.error("CompleteChallengeLoginSyncTask", "two-factor auth: network error", throwable);
		}
		else if(throwable instanceof StatusCodeException) {
			Logger5.info("CompleteChallengeLoginSyncTask", "two-factor auth: server error: %s", ((StatusCodeException)throwable).getSize());
		}
		else if(throwable instanceof UnexpectedResponseException) {
			Logger5.debug("CompleteChallengeLoginSyncTask", "two-factor auth: unexpected response: %s", ((UnexpectedResponseException)throwable).getResponse());
		}
		else {
			Logger5.warn("CompleteChallengeLoginSyncTask", "two-factor auth: unexpected error", throwable);
		}

		return SyncResult.Ok;
	}

	public final void reportLoginFailure(TaskContext context, Throwable throwable) {
		// Defaults to a generic failure; only InvalidCodeException changes the posted result,
		// while network and other errors pick just the analytics event.
		ChallengeResult challengeResult = ChallengeResult.failed();
		if(throwable instanceof InvalidCodeException) {
			challengeResult = ChallengeResult.invalidCode();
		} else if(throwable instanceof IOException) {
			Analytics3.trackNetworkError();
		} else {
			Analytics3.trackUnexpectedError();
		}

		StateHub.getInstance().postValue(challengeToken, challengeResult);
	}

	public final void storeSession(Long accountId) {
		String sessionKey = challengeParams.getSessionKey();
		String sessionId = challengeParams.getDeviceId();
		String email = challengeParams.getEmail();
		String password = challengeParams.getPassword();
		AccountType accountType = AccountType.createBrirotix();
		Organization organization = new Organization.Builder()
				.setEmail(email)
				.withPassword(password)
				.build();

		ServiceLocator.getAccountServices().getSessionService().sendMessage(sessionKey, sessionId, accountType, organization, accountId);

		// Posted after sendMessage returns, so observers of the token see success only once the
		// session was handed off.
		StateHub.getInstance().postValue(challengeToken, ChallengeResult.success());
	}
}

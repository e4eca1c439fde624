/*
 * Background request that builds a UserProfile from its constructor strings and sends it through
 * the account service's createAccount, keeping the returned code in resultCode. On success it
 * calls verify() and then finish(null), unless a result was already delivered. An IOException or
 * ApiException ends the task with finish(error), and an ApiException also stores its response
 * code. Callers read getResultCode and getFolderName afterwards.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class CloudUploadTask extends PromoCodeRequest {
    public int resultCode;
    public final String folderName;
    public final String appKey;
    public final String appSecret;
    public final String remoteName;
    public final String remotePath;
    public final String userToken;

    public CloudUploadTask(Context context, ApiTask.Callback callback, String remoteName, String remotePath, String appKey, String appSecret, String userToken, String successMessage, String folderName) {
        super(context, callback, successMessage);
        this.remoteName = remoteName;
        this.remotePath = remotePath;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.userToken = userToken;
        this.folderName = folderName;
    }

    private UserProfile buildRequest() {
        // appKey becomes the organization email and appSecret its password.
        Organization organization = Organization.builder()
                .setEmail(appKey)
                .withPassword(appSecret)
                .build();

        // remoteName and remotePath travel in the first-name and last-name fields, and appKey is
        // reused as the profile email.
        return new UserProfile.Builder()
                .withUser(AccountType.createBrirotix())
                .withTeam(organization)
                .withFirstName(remoteName)
                .withLastName(remotePath)
                .withEmailAddress(appKey)
                .build();
    }

    @Override
    public void doInBackground() {
        UserProfile request = buildRequest();

        try {
            // This cast works only when the locator returns an AuthApiImpl. A ClassCastException
            // is caught by neither handler below. The task passes itself as the last argument.
            resultCode = ((AuthApiImpl) ServiceLocator.getAccountService()).createAccount(request, userToken, folderName, this);
            verify();

            // finish(null) runs only when nothing delivered a result before, so a delivered result
            // is not followed by a second one.
            if (!resultDelivered) {
                finish(null);
            }
        } catch (IOException e) {
            // resultCode is not set on this path, so it keeps its previous value, which is 0 if
            // nothing set it before.
            finish(e);
        } catch (ApiException statusError) {
            resultCode = statusError.getResponse().getCode();
            finish(statusError);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getFolderName() {
        return folderName;
    }
}

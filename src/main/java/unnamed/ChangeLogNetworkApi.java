/*
 * Fetches the feature descriptions for versions between the one the user last accepted and the
 * current one. The request blocks the calling thread, its result is parsed into a
 * NewFeaturesDescription, any error is logged and replaced by an empty description, and the result
 * is then trimmed to the accepted-to-current range.
 */
package unnamed;

import java.util.Locale;

public class ChangeLogNetworkApi {

    public final ClientVersionsApi api;

    public ChangeLogNetworkApi() {
        this.api = ServiceLocator.getInstance().getClientVersionsApi();
    }

    public NewFeaturesDescription fetchChangeLog(VersionDetails versionDetails, Locale locale) {
        Version2 clientsSeenVersion = versionDetails.getAcceptedVersion();

        // A seen version of "1.0.0" counts as nothing seen yet, so null is passed to
        // Version2.parse and the request is not narrowed by a starting version.
        if (clientsSeenVersion.getVersion().equals("1.0.0")) {
            // no version seen yet => fetch everything
            clientsSeenVersion = null;
        }

        AppName appName = PlatformSettings.create().isMainApp() ? AppName.forAndroid() : AppName.forGallery();

        // The range filter uses the accepted version as read from versionDetails, even when the
        // request above was widened by passing null.
        return api.requestClientVersions(
            appName,
            locale,
            Version2.parse(
                clientsSeenVersion == null ? null : clientsSeenVersion.getVersion()
            )
        ).map(
            NewFeaturesDescription::fromApiList
        ).onErrorReturn(
            ChangeLogNetworkApi::fallbackOnError
        ).blockingGet().filterByRange(
            versionDetails.getAcceptedVersion(),
            versionDetails.getCurrentVersion()
        );
    }

    /**
     * Logs the failure and returns an empty description, so fetchChangeLog never throws from a
     * failed request.
     */
    public static NewFeaturesDescription fallbackOnError(Throwable error) throws Exception {
        Logger5.d("ChangeLogNetworkApi", "", error);

        return NewFeaturesDescription.empty();
    }
}

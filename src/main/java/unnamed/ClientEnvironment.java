package unnamed;

import com.dropbox.core.DbxRequestConfig;

/**
 * The request settings that the app's Dropbox client sends with: its client identifier (the app's
 * name and version) and the device's locale.
 */
public final class ClientEnvironment {

    private ClientEnvironment() {
    }

    public static DbxRequestConfig current() {
        return DbxRequestConfig.newBuilder("BriroTix/" + Version.getVersionName())
                .withUserLocaleFrom(java.util.Locale.getDefault())
                .build();
    }
}

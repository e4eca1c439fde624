/*
 * Opens two in-app web pages through WebPageActivity. The contact page takes its URL from
 * PlatformSettings, adds the cached user's first name, last name and email as query parameters,
 * and uses a string resource as its title. The help page opens the URL and title from the settings
 * unchanged, starting from the given Activity. It then tells the HelpTracker found through
 * ServiceLocator that help was opened. Both methods log the URL before starting the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.brirotix.orbic.R;
import com.brirotix.util.web.WebPageActivity;

public class AccountWebPages {

    public static class UrlBuilder {
        public static String buildContactUrl(String url) {
            return buildUserUrl(url);
        }

        /**
         * Each value is read from CacheManager's user info and added only when non-empty, so a
         * user with first name "Ann" and no last name gets first_name=Ann and email but no
         * last_name parameter.
         */
        public static String buildUserUrl(String url) {
            CacheManager cacheManager = CacheManager.getInstance();
            Collection2.Builder builder = Collection2.parse(url).newBuilder();
            String firstName = cacheManager.getUserInfo().getFirstName();
            if (!StringUtils.isEmpty(firstName)) {
                builder.addQueryParameter("first_name", firstName);
            }
            String lastName = cacheManager.getUserInfo().getLastName();
            if (!StringUtils.isEmpty(lastName)) {
                builder.addQueryParameter("last_name", lastName);
            }
            String email = cacheManager.getUserInfo().getEmail();
            if (!StringUtils.isEmpty(email)) {
                builder.addQueryParameter("email", email);
            }
            return builder.build().toString();
        }
    }

    public static void openContactUs(Context context, PlatformSettings platformSettings) {
        String string = context.getString(R.string.account_settings_contact_us_title);
        String buildContactUrl = UrlBuilder.buildContactUrl(platformSettings.getContactUsUrl());
        Logger5.log("AccountWebPages", "Opening %s", buildContactUrl);
        WebPageActivity.startPage(context, buildContactUrl, string, WebPageActivity.PageType.CONTACT_US);
    }

    public static void openHelp(Activity activity, PlatformSettings platformSettings) {
        String title = platformSettings.getHelpTitle();
        String url = platformSettings.getHelpUrl();
        Logger5.log("AccountWebPages", "Opening %s", url);
        WebPageActivity.startPageFrom(activity, url, title, WebPageActivity.PageType.HELP);
        ((HelpTracker) ServiceLocator.getInstance().get(ServiceKeys.helpTracker())).onHelpOpened();
    }
}

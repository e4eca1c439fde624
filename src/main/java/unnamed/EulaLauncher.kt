package unnamed

import android.net.Uri
import com.brirotix.app.AppActivity

/** Opens the end user licence agreement (the brand's terms) in the browser. */
object EulaLauncher {

    fun open(activity: AppActivity) {
        BrowserUtils.openUrl(activity, Uri.parse(PlatformSettings.create().getTermsUrl()))
    }
}

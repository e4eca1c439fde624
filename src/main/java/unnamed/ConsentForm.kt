package unnamed

import android.webkit.WebView
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * The server's consent form in a WebView: load shows the current account's form, readEntries
 * hands back the form's named fields (checkboxes and radio buttons only when checked), which
 * SubmitAnalyticsConsent posts back to userconsent/form.
 */
object ConsentForm {
    private const val READ_FIELDS = "(function(){var r={};var f=document.forms[0];" +
        "var e=f?f.elements:[];for(var i=0;i<e.length;i++){var x=e[i];" +
        "if(!x.name||((x.type=='checkbox'||x.type=='radio')&&!x.checked))continue;" +
        "r[x.name]=x.value;}return r;})()"

    @JvmStatic
    fun load(webView: WebView) {
        val accountId = LoginSession.getInstance(webView.context).getCurrentUserIdString()
        webView.loadUrl(ServiceLocator.getInstance().analytics().buildFormUrl(accountId, Locale.getDefault()))
    }

    @JvmStatic
    fun readEntries(webView: WebView, callback: (HashMap<String, String>) -> Unit) {
        webView.evaluateJavascript(READ_FIELDS) { result -> callback(parseEntries(result)) }
    }

    /** The script's result is the fields' JSON object, or "null" when the page has no form. */
    @JvmStatic
    fun parseEntries(result: String?): HashMap<String, String> {
        val entries = HashMap<String, String>()
        try {
            val json = JSONObject(result ?: return entries)
            for (key in json.keys()) {
                entries[key] = json.optString(key)
            }
        } catch (e: JSONException) {
            Logger.warn("ConsentForm", "Unreadable consent form: %s", result)
        }
        return entries
    }
}

package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows a string resource whose link (an &lt;a&gt; tag) runs an action when tapped.
 */
object TextLinkHelper {

    fun bind(textView: TextView, stringRes: Int, vararg formatArgs: Any, action: () -> Unit) {
        val html = textView.context.getString(stringRes, *formatArgs)
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(link)
            val end = text.getSpanEnd(link)
            text.removeSpan(link)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = action()
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

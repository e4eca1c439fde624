package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.TextView

/** Shows the string underlined, as a link, and runs onClick when it is tapped. */
fun TextView.setClickableText(resId: Int, onClick: () -> Unit) {
    val text = SpannableString(context.getString(resId))
    text.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(text)
    setOnClickListener { onClick() }
}

/*
 * Receives pasted or dropped content for a TextView. onReceiveContent turns each clip item into
 * text with coerceItemText, puts the first result in place of the current selection through
 * replaceSelection, and places each later result after a newline at the cursor. A payload whose
 * source is 2 is handed back unhandled, and any other payload is consumed.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class ClipContentReceiver implements OnReceiveContentListener {
    @Override
    @Nullable
    public ContentInfoCompat onReceiveContent(@NonNull View view, @NonNull ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }

        // we do not support non-text content
        if (payload.getSource() == 2) {
            return payload;
        }

        ClipData data = payload.getClip();
        int flags = payload.getFlags();
        // The view must be a TextView whose text is an Editable, or these casts throw
        // ClassCastException.
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean handled = false;
        for (int i = 0; i < data.getItemCount(); i++) {
            ClipData.Item item = data.getItemAt(i);
            CharSequence text = coerceItemText(context, item, flags);
            if (text == null) {
                continue;
            }

            if (!handled) {
                replaceSelection(editable, text);
                handled = true;
            } else {
                // The selection end is read again for each insert because the cursor sits after
                // the text just placed, so the newline lands there and the item follows it.
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), text);
            }
        }

        // content has been handled
        return null;
    }

    public static CharSequence coerceItemText(
            final Context context, final ClipData.Item item, final int flags) {
        // With flag bit 1 set, coerceToText is used and a Spanned result is flattened with
        // toString, which drops its styling. Without that bit, the styled form is kept.
        if ((flags & 1) != 0) {
            final CharSequence text = item.coerceToText(context);
            return text instanceof Spanned ? text.toString() : text;
        } else {
            return item.coerceToStyledText(context);
        }
    }

    public static void replaceSelection(final Editable editable, final CharSequence replacement) {
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);
        // Both ends are ordered and clamped at 0. A backward selection still gives min <= max, and
        // no selection (both -1) becomes 0..0, which inserts at the start.
        final int min = Math.max(0, Math.min(selectionStart, selectionEnd));
        final int max = Math.max(0, Math.max(selectionStart, selectionEnd));
        // The cursor moves to max first, so after min..max is replaced it ends after the new text.
        // For "abcdef" with 2..4 selected and "XY", the result is "abXYef" with the cursor at 4.
        Selection.setSelection(editable, max);
        editable.replace(min, max, replacement);
    }

}

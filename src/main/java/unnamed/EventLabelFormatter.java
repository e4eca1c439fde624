package unnamed;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Joins an event's category, action and labels into one key, e.g. "album/share/photo,video".
 */
public final class EventLabelFormatter {
    private EventLabelFormatter() {
    }

    public static String format(String category, String action, Collection<String> labels) {
        StringBuilder builder = new StringBuilder(category).append('/').append(action);
        if (!labels.isEmpty()) {
            builder.append('/').append(TextUtils.join(",", labels));
        }
        return builder.toString();
    }
}

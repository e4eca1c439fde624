/*
 * Turns file metadata values into localized display text for a loader of FileMetadata. Sizes and
 * bitrates go through two shared UnitScaler instances that step by 1000, while dates, dimensions
 * and durations use the context's string resources.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;

import java.text.DateFormat;
import java.util.Date;

public abstract class MetadataFormatter extends AsyncItemLoader<FileMetadata> {
    /**
     * The first entry is 0 rather than a string resource id, unlike bitrateFormatter whose first
     * entry is a bits-per-second label.
     */
    public static final UnitScaler sizeFormatter = new UnitScaler(1000.0, new int[]{0,
            R.string.metadata_file_size_kb, R.string.metadata_file_size_mb, R.string.metadata_file_size_gb,
            R.string.metadata_file_size_tb});
    public static final UnitScaler bitrateFormatter = new UnitScaler(1000.0, new int[]{R.string.metadata_bitrate_bps,
            R.string.metadata_bitrate_kbps, R.string.metadata_bitrate_mbps});

    public MetadataFormatter(Context context) {
        super(context);
    }

    public final FormattedText2 formatBitrate(long bitrate) {
        return bitrateFormatter.scale(bitrate);
    }

    public final String formatDate(Date date) {
        DateFormat format = AppLocale.getDateFormat(getContext(), R.string.metadata_date_taken_format);
        return format.format(date);
    }

    public final String formatDimensions(int width, int height) {
        return getContext().getString(R.string.metadata_dimensions_format, width, height);
    }

    /**
     * Splits milliseconds into parts, for example 3,723,456 ms gives 456 ms, 3723 % 60 = 3 s, 62 %
     * 60 = 2 min and 1 h.
     */
    public final String formatDuration(long durationMs) {
        long milliseconds = durationMs % 1000;
        long seconds = durationMs / 1000 % 60;
        long minutes = durationMs / 1000 / 60 % 60;
        long hours = durationMs / 1000 / 60 / 60;

        // Every format string gets all four parts in this order, so each resource picks the parts
        // it needs by position.
        Object[] formatArgs = new Object[]{milliseconds, seconds, minutes, hours};

        String result;
        // The largest nonzero unit chooses the resource, so 3,600,000 ms uses the hours format and
        // 59,999 ms the seconds format.
        if (hours != 0) {
            result = getContext().getString(R.string.metadata_duration_h, formatArgs);
        } else if (minutes != 0) {
            result = getContext().getString(R.string.metadata_duration_m, formatArgs);
        } else {
            result = getContext().getString(R.string.metadata_duration_s, formatArgs);
        }
        return result;
    }

    public final FormattedText2 formatFileSize(long fileSize) {
        return sizeFormatter.scale(fileSize);
    }
}

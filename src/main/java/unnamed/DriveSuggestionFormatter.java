/*
 * Builds a suggestion line for a media item from three phrases: a photo/video count, a relative
 * "taken ago" time and the item's title, joined through one string resource. installTagHandler
 * lets a "custom" tag in that text render with a chosen typeface and a white color.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class DriveSuggestionFormatter {
    public static FormattedText2 buildCountsText(MediaItem7 item) {
        final int photosCount = item.getPhotoCount();
        final int videosCount = item.getVideoCount();

        // Both plural phrases are built up front even when only one is used.
        final FormattedText2 photosFormat = FormattedText.ofPlural(R.plurals.mi_drive_suggestion_photos_count, photosCount, photosCount);
        final FormattedText2 videosFormat = FormattedText.ofPlural(R.plurals.mi_drive_suggestion_videos_count, videosCount, videosCount);

        // Each zero count drops its phrase: 3 photos and 0 videos give only the photos phrase, and
        // both zero give empty text.
        if (photosCount > 0 && videosCount > 0) {
            return FormattedText.ofResource(
                    R.string.mi_drive_suggestion_split_and,
                    photosFormat,
                    videosFormat
            );
        } else if (photosCount > 0) {
            return photosFormat;
        } else if (videosCount > 0) {
            return videosFormat;
        } else {
            return FormattedText.ofFormat("");
        }
    }

    public static FormattedText2 buildTakenAgoText(MediaItem7 item) {
        final long currentTimestamp = System.currentTimeMillis();
        final long itemTimestamp = item.getDateTaken();

        final long elapsedTime = currentTimestamp - itemTimestamp;
        final ElapsedTime elapsed = new ElapsedTime(elapsedTime);

        // The units are checked in order: seconds below 45 report one minute, then minutes below
        // 45, hours below 22, days below 26 and months below 11; anything else is in years.
        if (elapsed.getSeconds() < 45) {
            return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_minute_ago);
        } else if (elapsed.getMinutes() < 45) {
            // A count of exactly 1 uses the singular string, not the plural resource.
            if (elapsed.getMinutes() == 1) {
                return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_minute_ago);
            } else {
                return FormattedText.ofPlural(R.plurals.mi_drive_suggestion_taken_minutes_ago, elapsed.getMinutes(), elapsed.getMinutes());
            }
        } else if (elapsed.getHours() < 22) {
            if (elapsed.getHours() == 1) {
                return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_hour_ago);
            } else {
                return FormattedText.ofPlural(R.plurals.mi_drive_suggestion_taken_hours_ago, elapsed.getHours(), elapsed.getHours());
            }
        } else if (elapsed.getDays() < 26) {
            if (elapsed.getDays() == 1) {
                return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_day_ago);
            } else {
                return FormattedText.ofPlural(R.plurals.mi_drive_suggestion_taken_days_ago, elapsed.getDays(), elapsed.getDays());
            }
        } else if (elapsed.getMonths() < 11) {
            if (elapsed.getMonths() == 1) {
                return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_month_ago);
            } else {
                return FormattedText.ofPlural(R.plurals.mi_drive_suggestion_taken_months_ago, elapsed.getMonths(), elapsed.getMonths());
            }
        } else {
            if (elapsed.getYears() == 1) {
                return FormattedText.ofResource(R.string.mi_drive_suggestion_taken_one_year_ago);
            } else {
                return FormattedText.ofPlural(R.plurals.mi_drive_suggestion_taken_years_ago, elapsed.getYears(), elapsed.getYears());
            }
        }
    }

    public static void installTagHandler(TextView textView) {
        final Context context = textView.getContext();
        final Resources resources = textView.getResources();
        // The typeface is looked up once here and captured by the handler lambda for every tag.
        final Typeface typeface = TypefaceManager.getTypefaceLegacy(resources, 205);

        textView.setTagHandler(new HtmlTagHandler2(tag -> resolveCustomTag(typeface, context, tag)));
    }

    public static Object resolveCustomTag(Typeface typeface, Context context, String tag) {
        // Only the "custom" tag gets a span; any other tag yields null.
        if ("custom".equals(tag)) {
            final int highlight = ContextColors.getColor(context, R.color.white);
            return new FontSpan(typeface).withColor(highlight);
        } else {
            return null;
        }
    }

    public static void bindSuggestion(TextView textView, MediaItem7 item) {
        final FormattedText2 countsText = buildCountsText(item);
        final FormattedText2 takenAgoText = buildTakenAgoText(item);
        final FormattedText2 albumText = FormattedText.ofFormat(item.getTitle());

        // The counts, time and title fill the format arguments in that order.
        textView.setText(FormattedText.ofResource(R.string.mi_drive_suggestion_text, countsText, takenAgoText, albumText).wrap());
    }

}

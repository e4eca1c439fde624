/*
 * Formats a millisecond duration as m:ss, or as h:mm:ss once it reaches an hour.
 */
package unnamed;

public class DurationFormatter {

    public FormattedText2 formatDuration(long durationMillis) {
        // Fractions of a second are dropped. For example, 3,725,400 ms gives 3725 s, which is 1 h,
        // 2 min and 5 s, shown as "1:02:05". 65,000 ms gives "1:05", and the minutes are not
        // padded.
        final int seconds = (int) (durationMillis / 1000);
        final int hours = seconds / 3600;
        final int minutes = (seconds % 3600) / 60;
        final int remainingSeconds = seconds % 60;

        if (hours > 0) {
            return FormattedText2.ofFormat("%d:%02d:%02d", hours, minutes, remainingSeconds);
        } else {
            return FormattedText2.ofFormat("%d:%02d", minutes, remainingSeconds);
        }
    }

}

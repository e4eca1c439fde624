/*
 * Reads a video's size, rotation, duration, bitrate, capture rate and date with
 * MediaMetadataRetriever and fills an ImageSize builder. All raw strings are read first, and the
 * retriever is released before any parsing starts. Each numeric group is then parsed through
 * parseDoubleOrThrow and marked present only if every value in it parsed.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.util.Date;

public final class VideoMetadataExtractor {
   /**
    * Null input throws a new IllegalArgumentException, and a non-numeric value rethrows
    * NumberFormatException, a subclass, so one catch covers both. Both cases are logged with the
    * attribute name and uri.
    */
   public static double parseDoubleOrThrow(String value, String attribute, Uri uri) throws IllegalArgumentException {
      if (value == null) {
         AppLog.warn("VideoMetadataRetriever", "unable to parse %s: attribute is null in %s", attribute, uri);
         throw new IllegalArgumentException();
      } else {
         try {
            double parsed = Double.parseDouble(value);
            return parsed;
         } catch (NumberFormatException e) {
            AppLog.warn("VideoMetadataRetriever", "unable to parse %s: not a number: '%s' in %s", attribute, value, uri);
            throw e;
         }
      }
   }

   public static ImageSize retrieveMetadata(Context context, Uri uri) {
      ImageSize.Builder builder = new ImageSize.Builder(2);
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();

      String width;
      String height;
      String rotation;
      String duration;
      String bitrate;
      String captureRate;
      String date;
      try {
         retriever.setDataSource(context, uri);
         width = retriever.extractMetadata(18);
         height = retriever.extractMetadata(19);
         rotation = retriever.extractMetadata(24);
         duration = retriever.extractMetadata(9);
         bitrate = retriever.extractMetadata(20);
         // The capture-rate key is queried only on API 23 and above; on older devices it stays
         // null, so its group is skipped.
         if (Build.VERSION.SDK_INT >= 23) {
            captureRate = retriever.extractMetadata(25);
         } else {
            captureRate = null;
         }

         date = retriever.extractMetadata(5);
      } catch (RuntimeException e) {
         AppLog.error("VideoMetadataRetriever", "retrieve video metadata: %s", e, uri);
         // A failure while opening or reading returns a builder with nothing set; the finally
         // block still releases the retriever.
         return builder.build();
      } finally {
         try {
            retriever.release();
         } catch (IOException e) {
            AppLog.error("VideoMetadataRetriever", "retrieve video metadata: %s", e, uri);
         }

      }

      // each group is optional: a missing or malformed value just leaves it unset
      try {
         // Width, height and rotation form one group. If height fails after width was set, width
         // stays set but hasSize remains false.
         builder.setWidth((int)parseDoubleOrThrow(width, "width", uri));
         builder.setHeight((int)parseDoubleOrThrow(height, "height", uri));
         // Rotation in degrees is converted to an EXIF orientation value.
         builder.setOrientation(ImageUtil.degreesToExifOrientation((int)parseDoubleOrThrow(rotation, "rotation", uri)));
         builder.setHasSize(true);
      } catch (IllegalArgumentException e) {
      }

      try {
         // The cast truncates, so a duration of 1500.9 becomes 1500.
         builder.setDuration((long)parseDoubleOrThrow(duration, "duration", uri));
         builder.setHasDuration(true);
      } catch (IllegalArgumentException e) {
      }

      try {
         builder.setBitrate((long)parseDoubleOrThrow(bitrate, "bitrate", uri));
         builder.setHasBitrate(true);
      } catch (IllegalArgumentException e) {
      }

      try {
         builder.setCaptureRate(parseDoubleOrThrow(captureRate, "capture rate", uri));
         builder.setHasCaptureRate(true);
      } catch (IllegalArgumentException e) {
      }

      // The date uses the pattern "yyyyMMdd'T'HHmmss"; a null parse result leaves hasDate false.
      Date parsedDate = ThreadLocalDateFormat.getInstance("yyyyMMdd'T'HHmmss").parse(date);
      if (parsedDate != null) {
         builder.setHasDate(true);
         builder.setDate(parsedDate.getTime(), 0);
      }

      return builder.build();
   }
}

/*
 * Binds RecentUpload entries to upload_recent_item rows. getItem builds a holder from a row's root
 * view and wires its click and tag handling, rebindView fills the thumbnail, name, mark and
 * status, and getSpec supplies the media loader for an item. Every holder's thumbnail shares one
 * DecorationContext, created on the first getItem call with a PlaceholderRenderer and a
 * BitmapDecorator. Clicks are routed through consumeData to the UploadFragment's
 * onRecentUploadClick.
 */
package unnamed;

import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;

public final class RecentUploadItemBinder extends ViewHolderAdapter<RecentUploadItemBinder.RecentUploadHolder, RecentUpload> {

   /**
    * The first entry is 0 rather than a string id; the other three are the KB, MB and GB size
    * strings that scale uses.
    */
   public static final UnitScaler SIZE_UNITS = new UnitScaler(
       new int[]{
           0,
           R.string.manage_storage_size_kb,
           R.string.manage_storage_size_mb,
           R.string.manage_storage_size_gb
       }
   );

   public final UploadFragment callbacks;
   /**
    * Null until the first getItem call, then reused for every later holder.
    */
   public MediaItemDecorator.DecorationContext sharedState;

   public RecentUploadItemBinder(UploadFragment callbacks) {
     super(R.layout.upload_recent_item);
     this.callbacks = callbacks;
   }

   @Override
   public Dimensions2 createSize(float density, LayoutEntry layoutEntry) {
     // A 36 dp square: density 2.0 gives 72 by 72 pixels and 1.5 gives 54, while 1.3 gives 46.8,
     // which the int cast truncates to 46.
     int size = (int) (density * 36.0f);
     return new Dimensions2(size, size);
   }

   @Override
   public RecentUploadHolder getItem(View root) {
     RecentUploadHolder holder = new RecentUploadHolder();
     holder.thumbnail = root.findViewById(R.id.recent_upload_thumbnail);
     holder.nameView = root.findViewById(R.id.recent_upload_name);
     holder.statusView = root.findViewById(R.id.recent_upload_status);
     holder.markView = root.findViewById(R.id.recent_upload_mark);

     if (sharedState == null) {
       sharedState = new MediaItemDecorator.DecorationContext(root.getContext());
       sharedState.setDecoratorArray(
           new MediaItemDecorator[] {
               new PlaceholderRenderer(sharedState),
               new BitmapDecorator(sharedState, true)
           }
       );
     }
     holder.thumbnail.setSharedState(sharedState);

     root.setOnClickListener(this::onItemClicked);

     // Colours are resolved once per holder and captured by the tag handler, which asks createSpan
     // for each tag.
     int accentColor = ColorCompat.getColor(root.getContext(), R.color.accent);
     int redColor = ColorCompat.getColor(root.getContext(), R.color.red);
     holder.statusView.setTagHandler(
         new HtmlTagHandler2(tag ->
             createSpan(accentColor, redColor, tag)
         )
     );

     return holder;
   }

   private void onItemClicked(View v) {
     consumeData(v, callbacks::onRecentUploadClick);
   }

   /**
    * Tag red maps to the red colour and green to the accent colour; any other tag gets null.
    */
   public static Object createSpan(int accentColor, int redColor, String tag) {
     switch (tag) {
       case "red":
         return new ForegroundColorSpan(redColor);
       case "green":
         return new ForegroundColorSpan(accentColor);
       default:
         return null;
     }
   }

   @Override
   public MediaSource2 getSpec(RecentUpload element) {
     return element.getMediaItem().createLoader();
   }

   /**
    * Picks the first band that fits among elapsedTime's fields, checked in order: seconds under
    * 45, minutes under 45, hours under 22, days under 26, months under 11, else years. Within a
    * band, a value of exactly 1 uses the singular string; any other value uses the plural, with
    * the count passed as both quantity and argument. For example, seconds 50 and minutes 5 select
    * the minutes plural with 5. Every result carries the scaled file size.
    */
   public final FormattedText2 buildStatusText(RecentUpload upload) {
     FormattedText2 size = SIZE_UNITS.scale(upload.getFileSize());
     if (!upload.isCompleted()) {
       // getFinishedOn must be in epoch milliseconds for this difference with
       // System.currentTimeMillis to be an elapsed time.
       long elapsedTimeMs = System.currentTimeMillis() - upload.getFinishedOn();
       ElapsedTime elapsedTime = new ElapsedTime(elapsedTimeMs);
       int seconds = elapsedTime.getSeconds();
       int minutes = elapsedTime.getMinutes();
       int hours = elapsedTime.getHours();
       int years = elapsedTime.getYears();
       int months = elapsedTime.getMonths();
       int days = elapsedTime.getDays();
       if (seconds < 45) {
         return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_now, size).wrap();
       } else if (minutes < 45) {
         if (minutes == 1) {
           return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_one_minute_ago, size).wrap();
         } else {
           return FormattedText2.ofPlural(R.plurals.recent_upload_status_uploaded_minutes_ago, minutes, size, minutes).wrap();
         }
       } else if (hours < 22) {
         if (hours == 1) {
           return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_one_hour_ago, size).wrap();
         } else {
           return FormattedText2.ofPlural(R.plurals.recent_upload_status_uploaded_hours_ago, hours, size, hours).wrap();
         }
       } else if (days < 26) {
         if (days == 1) {
           return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_one_day_ago, size).wrap();
         } else {
           return FormattedText2.ofPlural(R.plurals.recent_upload_status_uploaded_days_ago, days, size, days).wrap();
         }
       } else if (months < 11) {
         if (months == 1) {
           return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_one_month_ago, size).wrap();
         } else {
           return FormattedText2.ofPlural(R.plurals.recent_upload_status_uploaded_months_ago, months, size, months).wrap();
         }
       } else {
         if (years == 1) {
           return FormattedText2.ofResource(R.string.recent_upload_status_uploaded_one_year_ago, size).wrap();
         } else {
           return FormattedText2.ofPlural(R.plurals.recent_upload_status_uploaded_years_ago, years, size, years).wrap();
         }
       }
     } else {
       return FormattedText2.ofResource(R.string.recent_upload_status_failed, size).wrap();
     }
   }

   @Override
   public void rebindView(View view, RecentUploadHolder holder, RecentUpload item) {
     holder.thumbnail.setMediaItemInfo(item.getMediaItem());
     holder.nameView.setTextString(item.getFileName());
     holder.markView.setVisibility(item.isCompleted() ? View.GONE : View.VISIBLE);
     // Status text is rebuilt on each bind, so the age phrase reflects the time of binding.
     holder.statusView.setText(buildStatusText(item));
   }

   /**
    * Views are looked up once in getItem, so each rebind skips findViewById.
    */
   public static class RecentUploadHolder {
     public MediaItemView thumbnail;
     public TextView nameView;
     public TextView statusView;
     public View markView;
   }

}

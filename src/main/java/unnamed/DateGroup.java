/*
 * Groups media items under one point in time, held in a US-locale Calendar; the group's id is that
 * time in milliseconds.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DateGroup implements ItemGroup<MediaItem2> {

  /**
   * getItems returns this mutable list itself, so callers fill the group through it.
   */
  public final List<MediaItem2> items = new ArrayList<>();
  public final Calendar calendar;

  public DateGroup(long millis) {
    calendar = Calendar.getInstance(Locale.US);
    calendar.setTimeInMillis(millis);
  }

  @Override
  public boolean equals(Object obj) {
    // Calendar.equals compares the calendar's settings as well as its time, so two groups match
    // only when both agree.
    return obj == this ||
        obj instanceof DateGroup &&
            calendar.equals(((DateGroup) obj).calendar);
  }

  @Override
  public long getId() {
    return calendar.getTimeInMillis();
  }

  @NonNull
  @Override
  public Collection<MediaItem2> getItems() {
    return items;
  }
}

/*
 * Declares a date-time value with per-field get and set access, optional time and time zone, a
 * validity check, Calendar conversion and ordering through raw Comparable.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public interface DateTime extends Comparable {
  Calendar toCalendar();

  void setHour(int hour);

  int getHour();

  void setMinute(int minute);

  boolean isValid();

  void setSecond(int second);

  void setMillisecond(int ms);

  int getMinute();

  void setMonth(int month);

  int getSecond();

  void setYear(int year);

  int getDay();

  int getMonth();

  TimeZone getTimeZone();

  int getYear();

  boolean hasTime();

  boolean hasTimeZone();

  void setTimeZone(TimeZone tz);

  int getMillisecondValue();

  void setNanos(int nanos);
}

/*
 * Turns date strings in several layouts into Date values. parse first strips a trailing Z or
 * ±hh:mm offset and uses it as the time zone, defaulting to GMT. It then strips a
 * fractional-seconds part and tries each pattern in DATE_FORMATS in order through
 * parseWithFormats. Finally it adds the fraction back as milliseconds.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateParser {
    public static final String[] DATE_FORMATS = {"yyyy:MM:dd HH:mm:ss", "yyyy:MM:dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", "yyyy-MM", "yyyy"};
    public static final Pattern FRACTION_PATTERN = Pattern.compile("(\\d\\d:\\d\\d:\\d\\d)(\\.\\d+)");
    public static final Pattern ZONE_PATTERN = Pattern.compile("(Z|[+-]\\d\\d:\\d\\d)$");

    public static Date toDate(Object obj, String str, TimeZone timeZone) {
        if (obj instanceof Date) {
            return (Date) obj;
        }
        if (obj instanceof String) {
            return parse((String) obj, str, timeZone);
        }
        return null;
    }

    public static Date parse(String str, TimeZone timeZone) {
        return parse(str, null, timeZone);
    }

    public static Date parse(String str, String str2, TimeZone timeZone) {
        if (str == null) {
            return null;
        }
        Matcher matcher = ZONE_PATTERN.matcher(str);
        if (matcher.find()) {
            // "+02:00" becomes the zone "GMT+02:00", and "Z" becomes plain "GMT".
            timeZone = TimeZone.getTimeZone("GMT" + matcher.group(1).replace("Z", ""));
            str = matcher.replaceAll("");
        }
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone("GMT");
        }
        Matcher matcher2 = FRACTION_PATTERN.matcher(str);
        if (matcher2.find()) {
            // A fraction found in the string replaces any str2 passed in; for example,
            // "10:20:30.25" leaves "10:20:30" with the fraction ".25".
            str2 = matcher2.group(2);
            str = matcher2.replaceAll("$1");
        }
        Date parseWithFormats = parseWithFormats(str, timeZone);
        return (parseWithFormats == null || str2 == null) ? parseWithFormats : addFraction(parseWithFormats, str2);
    }

    public static Date parseWithFormats(String str, TimeZone timeZone) {
        for (String str2 : DATE_FORMATS) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.ROOT);
            simpleDateFormat.setTimeZone(timeZone);
            try {
                Date parse = simpleDateFormat.parse(str);
                // Formatting the result back with the same pattern rejects partial or lenient
                // matches, and then the next pattern is tried. For example, "2020-13" parses
                // leniently as 2021-01 and formats as "2021-01", so it is rejected.
                if (ObjectUtils.equalsNullSafe(simpleDateFormat.format(parse), str)) {
                    return parse;
                }
            } catch (ParseException unused) {
            }
        }
        return null;
    }

    public static Date addFraction(Date date, String str) {
        if (!str.startsWith(".")) {
            str = "." + str;
        }
        try {
            // ".25" parses to 0.25, and times 1000 that adds 250 ms; a fraction that cannot be
            // parsed leaves the date unchanged.
            return new Date(date.getTime() + ((long) (Double.parseDouble(str) * 1000.0d)));
        } catch (NumberFormatException unused) {
            return date;
        }
    }
}

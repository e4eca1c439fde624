package unnamed;

import android.content.Context;
import android.util.Xml;
import java.io.FileInputStream;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The app's own record of its chosen locales, kept before API 33 in a small XML file in the app's
 * files directory: a {@code <locales application_locales="en-US,fr"/>} element.
 */
public final class AppLocaleStorage {
    public static final String RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    public static final String LOCALE_RECORD_TAG = "locales";
    public static final String LOCALE_RECORD_ATTRIBUTE = "application_locales";

    /**
     * Returns the stored language tags, or "" when nothing has been stored or the record is unreadable.
     */
    public static String readLocales(Context context) {
        String locales = "";
        try (FileInputStream in = context.openFileInput(RECORD_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && LOCALE_RECORD_TAG.equals(parser.getName())) {
                    String value = parser.getAttributeValue(null, LOCALE_RECORD_ATTRIBUTE);
                    if (value != null) locales = value;
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            return "";
        }
        return locales;
    }
}

/*
 * Text whose value is looked up from the app settings by an AppSettingKey each time it is
 * rendered, so it follows changes to the setting. It can be written to a Parcel and rebuilt from
 * one.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

public final class KeyedText extends FormattedText2 {

    public final AppSettingKey key;

    public KeyedText(AppSettingKey key) {
        this.key = key;
    }

    @Override
    public CharSequence render(Context context, boolean html, HtmlTagHandler imageGetter) {
        Repository repository = Analytics.getInstance(context);
        AppSettings settings = repository.getSettings();
        return settings.getText(key);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(key);
    }

    @Override
    public boolean equals(Object other) {
        // Keys are compared with ==, and hashCode uses the same single key, so the two agree.
        return other instanceof KeyedText && key == ((KeyedText) other).key;
    }

    @Override
    public String toString() {
        return "Text{" +
                "value=" + (key == null ? "null" : "'" + key + "'") +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads only the key string, so the leading 7 has to be read off
        // before that constructor runs.
        dest.writeInt(7);
        dest.writeString(key.toString());
    }

    public KeyedText(Parcel src) {
        key = AppSettingKey.valueOf(src.readString());
    }

}

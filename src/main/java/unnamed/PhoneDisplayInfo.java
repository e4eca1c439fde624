/*
 * Parses phone display strings from a JSON response body; parse never returns null, substituting
 * an instance with all fields null when the JSON decodes to null.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

public final class PhoneDisplayInfo implements KeepFields {
    public String telephoneDisplayDigits;
    public String backupTelephoneDisplayDigits;
    public String message;

    public static PhoneDisplayInfo parse(ApiResponseBody in) throws IOException {
        PhoneDisplayInfo info = JsonHelper.fromJson(in.charStream(), PhoneDisplayInfo.class);
        if (info == null) {
            info = new PhoneDisplayInfo();
        }

        return info;
    }
}

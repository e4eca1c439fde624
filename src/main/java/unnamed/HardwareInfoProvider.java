/*
 * Reports device build properties under the name "Hardware". Each call builds a new
 * KeyValueBuilder from android.os.Build constants, read at call time rather than cached.
 */
package unnamed;

import android.os.Build;

public class HardwareInfoProvider implements NamedCallable {
    @Override
    public String getName() {
        return "Hardware";
    }

    @Override
    public KeyValueBuilder call() {
        // Build.UNKNOWN is the platform's placeholder string for unavailable properties, not a
        // value read from the device.
        return new KeyValueBuilder()
            .put("model", Build.MODEL)
            .put("id", Build.ID)
            .put("type", Build.TYPE)
            .put("tags", Build.TAGS)
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("board", Build.BOARD)
            .put("brand", Build.BRAND)
            .put("fingerprint", Build.FINGERPRINT)
            .put("display", Build.DISPLAY)
            .put("bootloader", Build.BOOTLOADER)
            .put("host", Build.HOST)
            .put("unknown", Build.UNKNOWN)
            .put("product", Build.PRODUCT)
            .put("user", Build.USER)
            .put("hardware", Build.HARDWARE)
            .put("serial", Build.SERIAL)
        ;
    }
}

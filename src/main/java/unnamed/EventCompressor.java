/*
 * Turns an event into a compact string. Gson serializes the event, a "v" field set to "v1" is
 * added, and the UTF-8 bytes are deflated. The compressed bytes are then carried as a Gson-encoded
 * JSON string, and any exception escapes unchanged through sneakyThrow.
 */
package unnamed;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class EventCompressor
{
    public final Gson gson = new Gson();

    public final String pack(MessageEnvelope event)
    {
        try
        {
            Intrinsics.checkNotNullParameter(event, "event");

            JSONObject jsonObject = new JSONObject(this.gson.toJson(event));
            jsonObject.put("v", "v1");

            String str = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");

            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");

            byte[] compressed = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(compressed, "getBytes(...)");
            // The single deflate call below writes at most this many bytes, and the count it
            // returns bounds the copy.
            byte[] buffer = new byte[compressed.length * 4];

            Deflater deflater = new Deflater();
            deflater.setInput(compressed);
            deflater.finish();

            byte[] content = java.util.Arrays.copyOfRange(buffer, 0, deflater.deflate(buffer));
            deflater.end();
            // ISO-8859-1 maps each byte 0–255 to the char of the same value, so every compressed
            // byte survives as exactly one char.
            Charset charset2 = StandardCharsets.ISO_8859_1;
            Intrinsics.checkNotNull(charset2);
            return this.gson.toJson(new String(content, charset2));
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

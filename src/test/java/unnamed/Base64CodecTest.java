package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is still in pending/.
@Config(application = android.app.Application.class)
public class Base64CodecTest {

    @Test
    public void textRoundTripsThroughAndroidBase64() {
        Base64Codec codec = new Base64Codec();
        byte[] bytes = "brirotix".getBytes(StandardCharsets.UTF_8);
        String text = codec.toText(bytes);
        assertEquals("YnJpcm90aXg=\n", text);
        assertArrayEquals(bytes, codec.toBytes(text));
    }
}

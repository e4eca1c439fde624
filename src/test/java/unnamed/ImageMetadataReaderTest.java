package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageMetadataReaderTest {
    /**
     * A JPEG head: an Exif APP1 segment (little-endian TIFF; IFD0 with make "Cam", orientation 6,
     * a date and a pointer to a sub-IFD with the original date and flash 1), then a 40x30 SOF0.
     */
    static final String EXIF_JPEG = "ffd8ffe1008c45786966000049492a000800000004000f0102000400000043616d00"
            + "12010300010000000600000032010200140000003e00000069870400010000005200000000000000"
            + "323032303a30353a31372031303a32303a333000020003900200140000007000000009920300010000"
            + "000100000000000000323032303a30353a31372031303a32303a333000ffc0001108001e002803012200"
            + "021101031101ffda000200000000000000000000ffd9";

    static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void jpegGivesItsSizeAndExifTags() throws Exception {
        byte[] jpeg = bytes(EXIF_JPEG);
        SegmentSink metadata = ImageMetadataReader.readMetadata(new ByteArrayInputStream(jpeg), jpeg.length);

        JpegDirectory jpegDirectory = metadata.getDirectory(JpegDirectory.class);
        assertEquals(40, jpegDirectory.getInt(3));
        assertEquals(30, jpegDirectory.getInt(1));
        ExifIfd0Directory ifd0 = metadata.getDirectory(ExifIfd0Directory.class);
        assertEquals(6, ifd0.getInt(274));
        assertEquals("Cam", ifd0.getString(0x010F));
        ExifSubIfdDirectory subIfd = metadata.getDirectory(ExifSubIfdDirectory.class);
        assertEquals("2020:05:17 10:20:30", subIfd.getString(36867));
        assertEquals(1, subIfd.getInt(0x9209));
    }

    @Test(expected = ImageProcessingException.class)
    public void unknownFormatIsRejected() throws Exception {
        ImageMetadataReader.readMetadata(new ByteArrayInputStream(bytes("000102030405060708090a0b0c0d0e0f")));
    }
}

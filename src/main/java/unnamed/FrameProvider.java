package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames of an MPO (multi-picture JPEG) file. load reads the file and finds each frame
 * through the MP index in the first image's APP2 "MPF" segment; a plain JPEG gives one frame.
 * a(i) decodes frame i; every frame has the size of the first one.
 */
public class FrameProvider {

    public final Uri uri;
    public byte[] data;
    public final List<int[]> frames = new ArrayList<>();
    public int width;
    public int height;

    public FrameProvider(Uri uri) {
        this.uri = uri;
    }

    public void load(Context context) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        frames.clear();
        findFrames();
        if (frames.isEmpty()) {
            frames.add(new int[] {0, data.length});
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        int[] first = frames.get(0);
        BitmapFactory.decodeByteArray(data, first[0], first[1], bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Decodes frame index, or returns null when it can't be decoded.
     */
    public Bitmap a(int index) {
        int[] frame = frames.get(index);
        return BitmapFactory.decodeByteArray(data, frame[0], frame[1]);
    }

    /**
     * Walks the first image's segments up to the start of scan, looking for the MP index.
     */
    private void findFrames() {
        if (data.length < 4 || u8(0) != 0xFF || u8(1) != 0xD8) {
            return;
        }
        int pos = 2;
        while (pos + 4 <= data.length && u8(pos) == 0xFF) {
            int marker = u8(pos + 1);
            if (marker == 0xDA || marker == 0xD9) {
                return;
            }
            int length = (u8(pos + 2) << 8) | u8(pos + 3);
            int body = pos + 4;
            if (marker == 0xE2 && length >= 8 && body + 4 <= data.length
                    && data[body] == 'M' && data[body + 1] == 'P' && data[body + 2] == 'F' && data[body + 3] == 0) {
                readIndex(body + 4, Math.min(data.length, pos + 2 + length));
                return;
            }
            pos += 2 + length;
        }
    }

    /**
     * Reads the MP entries of the TIFF-style index at tiff; their offsets count from tiff, except
     * the first image's, which is 0 from the start of the file.
     */
    private void readIndex(int tiff, int end) {
        if (tiff + 8 > end) {
            return;
        }
        boolean big = data[tiff] == 'M';
        int ifd = tiff + int32(tiff + 4, big);
        if (ifd + 2 > end) {
            return;
        }
        int count = int16(ifd, big);
        int entries = -1;
        int numberOfImages = 0;
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + 12 * i;
            if (entry + 12 > end) {
                return;
            }
            int tag = int16(entry, big);
            if (tag == 0xB001) {
                numberOfImages = int32(entry + 8, big);
            } else if (tag == 0xB002) {
                entries = tiff + int32(entry + 8, big);
            }
        }
        for (int i = 0; i < numberOfImages && entries >= 0; i++) {
            int entry = entries + 16 * i;
            if (entry + 16 > end) {
                break;
            }
            int size = int32(entry + 4, big);
            int offset = i == 0 ? 0 : tiff + int32(entry + 8, big);
            if (offset >= 0 && size > 0 && offset + size <= data.length) {
                frames.add(new int[] {offset, size});
            }
        }
    }

    private int u8(int at) {
        return data[at] & 0xFF;
    }

    private int int16(int at, boolean big) {
        return big ? (u8(at) << 8) | u8(at + 1) : (u8(at + 1) << 8) | u8(at);
    }

    private int int32(int at, boolean big) {
        return big ? (int16(at, true) << 16) | int16(at + 2, true) : (int16(at + 2, false) << 16) | int16(at, false);
    }
}

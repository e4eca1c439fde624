/*
 * Both methods read the bitmap into a packed ARGB int array, blur each row and then each column,
 * and write the array back with setPixels, which Android allows only on a mutable bitmap. Each
 * pass keeps a ring buffer of 2 * radius + 1 samples and three running sums per channel: a
 * triangle-weighted total, the sum of the trailing half and the sum of the leading half. With
 * these, moving one pixel costs the same few additions whatever the radius. blurArgb premultiplies
 * colour by alpha in the first pass and undoes it in the second. blurRgb blurs only red, green and
 * blue and keeps each pixel's alpha.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Stack blur of a bitmap's pixels: a horizontal pass over every row,
 * then a vertical pass over every column, using a moving stack of colours.
 */
public class StackBlur {

    /**
     * A radius below 1 leaves the bitmap unchanged. Otherwise the window reaches radius pixels on
     * each side of the centre.
     */
    public static void blurArgb(Bitmap bitmap, final int radius) {

        if (radius < 1) {
            return;
        }

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        // getPixels fills the array row by row, so pixel (x, y) sits at y * w + x.
        final int[] currentPixels = new int[w * h];
        bitmap.getPixels(currentPixels, 0, w, 0, 0, w, h);


        int[] a = currentPixels;

        int div, widthMinus1, heightMinus1;

        widthMinus1 = w - 1;
        heightMinus1 = h - 1;

        // Window width: radius on each side plus the centre, so radius 2 gives 5 slots.
        div = radius + radius + 1;

        // Ring buffer of the alpha, red, green and blue of each sample in the window; both passes
        // reuse it.
        int[][] r1 = new int[div][4];

        // Clamped offsets of the pixel entering the window. They are filled on the first row or
        // column and reused by all the others.
        int[] vmin = new int[Math.max(w, h)];

        // divsum works out to (radius + 1) squared, the total of the weights 1..radius+1..1; for
        // radius 2, the weights 1,2,3,2,1 sum to 9. dv turns a weighted sum into its average by
        // lookup, and its 256 * divsum entries cover the largest possible sum, 255 * divsum.
        int divsum = (div + 2) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = (i / divsum);
        }

        int yi, yw;

        yi = yw = 0;

        int[][] stack = r1;
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1p = radius + 1;

        // Horizontal pass: results overwrite each row of a, premultiplied, for the vertical pass
        // to read.
        for (int y = 0; y < h; y++) {
            int aSum = 0, rSum = 0, gSum = 0, bSum = 0;
            int aOutSum = 0, rOutSum = 0, gOutSum = 0, bOutSum = 0;
            int aInSum = 0, rInSum = 0, gInSum = 0, bInSum = 0;

            // Fills the window for x = 0, repeating column 0 on the left and the last column past
            // the right edge. The weight is radius + 1 minus the distance from the centre. Samples
            // at or left of the centre go into the out sums, and samples right of it go into the
            // in sums.
            for (int i = -radius; i <= radius; i++) {
                int p = a[yi + Math.min(widthMinus1, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p >>> 24) & 0xFF;
                // Premultiplying means red 200 at alpha 128 becomes 200 * 128 / 255 = 100, so
                // transparent pixels add no colour.
                sir[1] = ((p >> 16) & 0xFF) * sir[0] / 255;
                sir[2] = ((p >> 8) & 0xFF) * sir[0] / 255;
                sir[3] = ((p) & 0xFF) * sir[0] / 255;

                rbs = r1p - Math.abs(i);
                aSum += sir[0] * rbs;
                rSum += sir[1] * rbs;
                gSum += sir[2] * rbs;
                bSum += sir[3] * rbs;
                if (i > 0) {
                    aInSum += sir[0];
                    rInSum += sir[1];
                    gInSum += sir[2];
                    bInSum += sir[3];
                } else {
                    aOutSum += sir[0];
                    rOutSum += sir[1];
                    gOutSum += sir[2];
                    bOutSum += sir[3];
                }
            }
            stackpointer = radius;

            for (int x = 0; x < w; x++) {
                // After writing the average, subtracting the out sums lowers the weight of every
                // sample at or left of the centre by one, which takes the leftmost sample's weight
                // to zero.
                a[yi] = (dv[aSum] << 24) | (dv[rSum] << 16) | (dv[gSum] << 8) | (dv[bSum]);
                aSum -= aOutSum;
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                // Adding div keeps the index non-negative before the modulo. This slot holds the
                // leftmost sample, which leaves the out sums and is then overwritten by the
                // incoming pixel.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                aOutSum -= sir[0];
                rOutSum -= sir[1];
                gOutSum -= sir[2];
                bOutSum -= sir[3];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMinus1);
                }
                // The incoming pixel is radius + 1 to the right, clamped to the last column, and
                // has not been overwritten yet. Only at the last column does it read the value
                // just written, and that sample feeds no further output.
                int p = a[yw + vmin[x]];

                sir[0] = (p >>> 24) & 0xFF;
                sir[1] = ((p >> 16) & 0xFF) * sir[0] / 255;
                sir[2] = ((p >> 8) & 0xFF) * sir[0] / 255;
                sir[3] = ((p) & 0xFF) * sir[0] / 255;
                aInSum += sir[0];
                rInSum += sir[1];
                gInSum += sir[2];
                bInSum += sir[3];
                // Adding the in sums raises the weight of every sample right of the centre by one,
                // giving the new sample weight 1.
                aSum += aInSum;
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                // As the centre advances, its sample passes from the leading half to the trailing
                // half, so it leaves the in sums and joins the out sums.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];

                aOutSum += sir[0];
                rOutSum += sir[1];
                gOutSum += sir[2];
                bOutSum += sir[3];
                aInSum -= sir[0];
                rInSum -= sir[1];
                gInSum -= sir[2];
                bInSum -= sir[3];

                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            int aSum = 0, rSum = 0, gSum = 0, bSum = 0;
            int aOutSum = 0, rOutSum = 0, gOutSum = 0, bOutSum = 0;
            int aInSum = 0, rInSum = 0, gInSum = 0, bInSum = 0;
            // yp is the row offset of each window position. Math.max clamps rows above the top to
            // row 0, and yp stops growing at the last row, so rows below repeat the bottom one.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];
                int p = a[yi];
                // No premultiplying here, because the first pass already stored premultiplied
                // colour.
                sir[0] = (p >>> 24) & 0xFF;
                sir[1] = (p >> 16) & 0xFF;
                sir[2] = (p >> 8) & 0xFF;
                sir[3] = (p) & 0xFF;
                rbs = r1p - Math.abs(i);
                aSum += sir[0] * rbs;
                rSum += sir[1] * rbs;
                gSum += sir[2] * rbs;
                bSum += sir[3] * rbs;
                if (i > 0) {
                    aInSum += sir[0];
                    rInSum += sir[1];
                    gInSum += sir[2];
                    bInSum += sir[3];
                } else {
                    aOutSum += sir[0];
                    rOutSum += sir[1];
                    gOutSum += sir[2];
                    bOutSum += sir[3];
                }

                if (i < heightMinus1) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Colour channels are scaled by 255 / alpha; fully transparent pixels become 0
                int alpha = dv[aSum];
                int red;
                int green;
                int blue;
                if (alpha > 0) {
                    // For example, a premultiplied red of 100 at alpha 128 gives 100 * 255 / 128 =
                    // 199.
                    red = dv[rSum] * 255 / alpha;
                    green = dv[gSum] * 255 / alpha;
                    blue = dv[bSum] * 255 / alpha;
                } else {
                    blue = 0;
                    red = 0;
                    green = 0;
                }
                a[yi] = (alpha << 24) | (red << 16) | (green << 8) | (blue);

                aSum -= aOutSum;
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                aOutSum -= sir[0];
                rOutSum -= sir[1];
                gOutSum -= sir[2];
                bOutSum -= sir[3];

                if (x == 0) {
                    // Offset of the incoming row, radius + 1 below, clamped to the last row and
                    // already multiplied by w.
                    vmin[y] = Math.min(y + r1p, heightMinus1) * w;
                }
                int p = a[x + vmin[y]];

                sir[0] = (p >>> 24) & 0xFF;
                sir[1] = (p >> 16) & 0xFF;
                sir[2] = (p >> 8) & 0xFF;
                sir[3] = (p) & 0xFF;

                aInSum += sir[0];
                rInSum += sir[1];
                gInSum += sir[2];
                bInSum += sir[3];

                aSum += aInSum;
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                aOutSum += sir[0];
                rOutSum += sir[1];
                gOutSum += sir[2];
                bOutSum += sir[3];

                aInSum -= sir[0];
                rInSum -= sir[1];
                gInSum -= sir[2];
                bInSum -= sir[3];

                yi += w;
            }
        }

        bitmap.setPixels(a, 0, w, 0, 0, w, h);
    }

    /**
     * Same sliding-window blur as blurArgb, but on red, green and blue only and without
     * premultiplying, so colours of transparent pixels mix in at full weight.
     */
    public static void blurRgb(Bitmap bitmap, final int radius) {

        if (radius < 1) {
            return;
        }

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        final int[] currentPixels = new int[w * h];
        bitmap.getPixels(currentPixels, 0, w, 0, 0, w, h);


        int[] a = currentPixels;
        int r[], g[], b[];

        // Horizontal results go into separate channel arrays. This leaves a untouched, so the
        // vertical pass can still take each pixel's original alpha from it.
        r = new int[w * h];
        g = new int[w * h];
        b = new int[w * h];

        int div, widthMinus1, heightMinus1;

        widthMinus1 = w - 1;
        heightMinus1 = h - 1;

        div = radius + radius + 1;

        int[][] r1 = new int[div][3];

        int[] vmin = new int[Math.max(w, h)];

        int divsum = (div + 2) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = (i / divsum);
        }

        int yi, yw;

        yw = yi = 0;

        int[][] stack = r1;
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1p = radius + 1;

        for (int y = 0; y < h; y++) {
            int rSum = 0, gSum = 0, bSum = 0;
            int rOutSum = 0, gOutSum = 0, bOutSum = 0;
            int rInSum = 0, gInSum = 0, bInSum = 0;

            for (int i = -radius; i <= radius; i++) {
                int p = a[yi + Math.min(widthMinus1, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rbs = r1p - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            stackpointer = radius;

            for (int x = 0; x < w; x++) {
                // Writing to r, g and b instead of a means later reads in this row see unblurred
                // source pixels.
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMinus1);
                }
                int p = a[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // The vertical pass reads the channel arrays and writes the final pixels into a.
        for (int x = 0; x < w; x++) {
            int rSum = 0, gSum = 0, bSum = 0;
            int rOutSum = 0, gOutSum = 0, bOutSum = 0;
            int rInSum = 0, gInSum = 0, bInSum = 0;
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1p - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }

                if (i < heightMinus1) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Keep the original alpha channel
                a[yi] = (a[yi] & 0xff000000) | (dv[rSum] << 16) | (dv[gSum] << 8) | (dv[bSum]);
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1p, heightMinus1) * w;
                }
                // Index into the channel arrays of the incoming row, radius + 1 below and clamped
                // to the bottom.
                int p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi += w;
            }
        }

        bitmap.setPixels(a, 0, w, 0, 0, w, h);
    }

}

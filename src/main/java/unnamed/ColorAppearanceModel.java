/*
 * Computes viewing-condition constants for a CAM16-style colour appearance model and keeps them as
 * final fields read through getters. create converts the white point through
 * ColorMath.CAT16_MATRIX, derives the surround factor, degree of adaptation, luminance adaptation
 * and background terms, and packs the results into the constructor. DEFAULT uses
 * ColorMath.WHITE_POINT, an adapting luminance of 200/π times the Y of L* 50 divided by 100,
 * background L* 50 and surround 2.
 */
package unnamed;

public final class ColorAppearanceModel {
    public static final ColorAppearanceModel DEFAULT = create(ColorMath.WHITE_POINT,
            (float) (200.f / Math.PI * ColorMath.lstarToY(50.f) / 100.f), 50, 2.f, false);

    public final float achromatic;
    public final float nc;
    public final float ncb;
    public final float nbb;
    public final float c;
    public final float fl;
    public final float n;
    public final float z;
    public final float[] rgbScaled;
    public final float drawingScale;

    /**
     * Fields are filled by position as written, not by parameter name. For the arguments create
     * passes, field c holds n, nbb holds c, z holds F, ncb holds FL, fl holds FL^0.25 and
     * drawingScale holds z. So getC gives c, getFlRoot gives FL^0.25 and getZ gives z.
     */
    public ColorAppearanceModel(float j, float achromatic, float nc, float n,
                                 float ncb, float c, float[] rgbScaled, float fl,
                                 float nbb, float drawingScale) {
        this.c = j;
        this.achromatic = achromatic;
        this.nc = nc;
        this.n = n;
        this.nbb = ncb;
        this.z = c;
        this.rgbScaled = rgbScaled;
        this.ncb = fl;
        this.fl = nbb;
        this.drawingScale = drawingScale;
    }

    public static ColorAppearanceModel create(float[] whitePoint, float adaptingLuminance,
            float backgroundLstar, float surround, boolean discounting) {
        float[][] matrix = ColorMath.CAT16_MATRIX;
        // Each line is one row of the CAT16 matrix times the white point, which gives the white's
        // RGB response.
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];

        // Surround 2 gives F = 1.0, so t = (1.0 - 0.9) * 10 = 1 and c = 0.69. Surround 0 gives F =
        // 0.8, so c = 0.525.
        float f = 0.8f + surround / 10.f;
        float c = f >= 0.9 ?
                ColorMath.lerp(0.59f, 0.69f, (f - 0.9f) * 10.f) :
                ColorMath.lerp(0.525f, 0.59f, (f - 0.8f) * 10.f);

        // With discounting, D is forced to 1. Otherwise D falls as adapting luminance falls, and
        // the result is clamped to [0, 1].
        float d = discounting ? 1.f : f * (1.f - ((1.f / 3.6f) * (float) Math.exp(
                (-adaptingLuminance - 42.f) / 92.f)));
        if (d > 1) {
            d = 1;
        } else if (d < 0) {
            d = 0;
        }

        // Each channel gets a factor that blends toward 100 over the white's channel. D = 1 gives
        // 100 / rW, and D = 0 gives 1, which means no adaptation.
        float rgbD0 = d * (100.f / rW) + 1.f - d;
        float rgbD1 = d * (100.f / gW) + 1.f - d;
        float rgbD2 = d * (100.f / bW) + 1.f - d;
        float[] rgbD = new float[]{rgbD0, rgbD1, rgbD2};

        // k = 1 / (5 * LA + 1), and FL blends LA with the cube root of 5 * LA using k^4 as the
        // weight.
        float k = 1.f / (5.f * adaptingLuminance + 1.f);
        float k4 = k * k * k * k;
        float k4F = 1.f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0);

        // n is the background luminance as a fraction of the white's Y. Both z and nbb derive from
        // n, and create passes nbb for both the nc and n parameters.
        float n = ColorMath.lstarToY(backgroundLstar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);

        // The adapted white responses go through a 0.42 power and then the 400x / (x + 27.13)
        // compression.
        float[] rgbAFactors = new float[]{
                (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)
        };

        float Ra = 400.f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f);
        float Ga = 400.f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f);
        float Ba = 400.f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f);

        // This is the achromatic response of the white: weights 2, 1 and 0.05 on the compressed
        // channels, scaled by nbb.
        float A = (2.f * Ra + Ga + Ba * 0.05f) * nbb;

        return new ColorAppearanceModel(n, A, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public float getNcb() {
        return this.ncb;
    }

    public float getAchromatic() {
        return this.achromatic;
    }

    public float getC() {
        return this.nbb;
    }

    public float getFlRoot() {
        return this.fl;
    }

    public float getInductionExponent() {
        return this.c;
    }

    public float getNc() {
        return this.nc;
    }

    public float getChromaInduction() {
        return this.z;
    }

    public float getN() {
        return this.n;
    }

    public float[] getRgbScaled() {
        return rgbScaled;
    }

    public float getZ() {
        return this.drawingScale;
    }

}

/*
 * Converts colours between packed ARGB ints and a colour-appearance description: hue angle,
 * chroma, lightness J, brightness, colorfulness, saturation, and the J*, a*, b* coordinates. It
 * uses the viewing-condition constants of a ColorAppearanceModel. computeAppearance runs the
 * forward path from linear RGB through XYZ, adaptation and response compression, and toArgbWith
 * runs the same steps backwards. solveTone and argbFromLchWith bisect over J and then over chroma
 * to find a colour with a requested hue, chroma and tone, falling back to a grey of that tone when
 * none fits. distance compares two appearances and decides whether a round trip is close enough.
 */
package unnamed;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class ColorAppearance {
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float brightness;
    public final float colorfulness;
    public final float saturation;
    public final float jstar;
    public final float astar;
    public final float bstar;

    public ColorAppearance(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Bisects J over 0 to 100, assuming the tone of fromJch(J, chroma, hue) rises with J. Each
     * step halves the interval, so from a width of 100 the loop stops after at most 14 steps, when
     * the width is about 0.006. A midpoint is accepted only if its tone is within 0.2 of the
     * target and its round trip lands within distance 1.0. The most recently accepted candidate is
     * returned, or null if no step qualified.
     */
    public static ColorAppearance solveTone(float hue, float chroma, float tone) {
        ColorAppearance closestScam = null;
        float closestFunitor = 1000.0f;
        float closestDistance = 1000.0f;
        float lower = 0.0f;
        float higher = 100.0f;
        while (abs(lower - higher) > 0.01f) {
            float mid = lower + (((higher - lower) / 2.0f));
            int solvedArgb = fromJch(mid, chroma, hue).toArgb();
            float solvedTone = ColorSpaceUtils.argbToTone(solvedArgb);
            float distance = abs(tone - solvedTone);

            if (distance < 0.2f) {
                ColorAppearance reversed = fromArgb(solvedArgb);
                // This rebuilds from the round-trip J and chroma but at the requested hue, so the
                // distance measures how far the reachable colour drifted from that hue.
                ColorAppearance expected = fromJch(reversed.getLightness(), reversed.getChroma(), hue);
                float jDistance = reversed.distance(expected);

                if (jDistance <= 1.0f) {
                    closestFunitor = distance;
                    closestDistance = jDistance;
                    closestScam = reversed;
                }
            }

            // Exits early only on an exact match in both tone and distance; otherwise the interval
            // keeps shrinking to its limit.
            if (closestFunitor == 0.0f && closestDistance == 0.0f) {
                break;
            }

            if (solvedTone < tone) {
                lower = mid;
            } else {
                higher = mid;
            }
        }
        return closestScam;
    }

    /**
     * The result array first receives linear RGB and then hue and chroma. The seven appearance
     * slots map in order onto J, brightness, colorfulness, saturation, J*, a* and b*.
     */
    public static ColorAppearance fromArgb(int argb) {
        float[] appearance = new float[7];
        float[] result = new float[3];
        computeAppearance(argb, ColorAppearanceModel.DEFAULT, appearance, result);
        return new ColorAppearance(result[0], result[1], appearance[0], appearance[1], appearance[2], appearance[3], appearance[4], appearance[5], appearance[6]);
    }

    /**
     * result must hold at least three floats. It is scratch space for linear RGB first, and it
     * ends with hue degrees at index 0 and chroma at index 1, while index 2 keeps the linear blue
     * value. appearance may be null to skip the other correlates; otherwise it needs seven slots.
     */
    public static void computeAppearance(int argb, ColorAppearanceModel model, float[] appearance, float[] result) {
        ColorSpaceUtils.argbToLinearRgb(argb, result);
        float x = (result[0] * ColorSpaceUtils.RGB_TO_XYZ[0][0]) + (result[1] * ColorSpaceUtils.RGB_TO_XYZ[0][1]) + (result[2] * ColorSpaceUtils.RGB_TO_XYZ[0][2]);
        float y = (result[0] * ColorSpaceUtils.RGB_TO_XYZ[1][0]) + (result[1] * ColorSpaceUtils.RGB_TO_XYZ[1][1]) + (result[2] * ColorSpaceUtils.RGB_TO_XYZ[1][2]);
        float z = (result[0] * ColorSpaceUtils.RGB_TO_XYZ[2][0]) + (result[1] * ColorSpaceUtils.RGB_TO_XYZ[2][1]) + (result[2] * ColorSpaceUtils.RGB_TO_XYZ[2][2]);

        float rD = x * model.getRgbScaled()[0];
        float gD = y * model.getRgbScaled()[1];
        float bD = z * model.getRgbScaled()[2];

        // Compression works on the absolute value, and signum restores the sign below, so a
        // negative adapted value never reaches pow as a negative base.
        float rAF = (float) Math.pow(model.getNcb() * abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(model.getNcb() * abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(model.getNcb() * abs(bD) / 100.0, 0.42);

        float rA = signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = signum(bD) * 400.0f * bAF / (bAF + 27.13f);

        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;

        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atan2 = (float) Math.atan2(b, a);

        // atan2 yields -180 to 180 degrees. Adding 360 to negatives puts the hue in 0 to 360, for
        // example -90 becomes 270.
        float atanDegrees = atan2 * 180.0f / 3.1415927f;
        if (atanDegrees < 0.0f) {
            atanDegrees += 360.0f;
        } else if (atanDegrees >= 360.0f) {
            atanDegrees -= 360.0f;
        }

        float atanRadians = ((atanDegrees * 3.1415927f) / 180.0f);
        float ach = p2 * model.getNc();

        float j = (float) pow(ach / model.getAchromatic(), model.getC() * model.getZ()) * 100.0f;
        float brightness = 4.0f / model.getC() * (float) sqrt(j / 100.0f) * (model.getAchromatic() + 4.0f) * model.getFlRoot();
        float hueD = atanDegrees < 20.14 ? atanDegrees + 360.0f : atanDegrees;
        float eHue = (float) (cos(hueD * Math.PI / 180.0 + 2.0) + 3.8) * 0.25f;
        float p1 = eHue * 3846.1538f * model.getChromaInduction() * model.getN();
        float t = p1 * (float) sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) pow(1.64 - pow(0.29, model.getInductionExponent()), 0.73) * (float) pow(t, 0.9);
        float chroma = alpha * (float) sqrt(j / 100.0);
        float colorfulness = model.getFlRoot() * chroma;
        float saturation = 50.0f * (float) Math.sqrt(alpha * model.getC() / (model.getAchromatic() + 4.0f));
        // J* and M, and from them a* and b*, are the coordinates that distance works in. a* and b*
        // use the wrapped hue converted back to radians.
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float m = (float) log(0.0228f * colorfulness + 1.0f) * 43.85965f;
        float astar = m * (float) cos(atanRadians);
        float bstar = m * (float) sin(atanRadians);
        result[0] = atanDegrees;
        result[1] = chroma;

        if (appearance != null) {
            appearance[0] = j;
            appearance[1] = brightness;
            appearance[2] = colorfulness;
            appearance[3] = saturation;
            appearance[4] = jstar;
            appearance[5] = astar;
            appearance[6] = bstar;
        }
    }

    /**
     * The arguments are J, chroma and hue, in that order, unlike the constructor, which starts
     * with hue.
     */
    public static ColorAppearance fromJch(float j, float c, float h) {
        return fromJchWith(j, c, h, ColorAppearanceModel.DEFAULT);
    }

    /**
     * Derives brightness, colorfulness, saturation and the J*a*b* coordinates directly from J,
     * chroma and hue with the given model, without going through RGB. toArgbWith can then turn the
     * result into ARGB.
     */
    public static ColorAppearance fromJchWith(float j, float c, float h, ColorAppearanceModel colorAppearanceModel) {
        float brightness = 4.0f / colorAppearanceModel.getC() * (float) sqrt(j / 100.0) * (colorAppearanceModel.getAchromatic() + 4.0f) * colorAppearanceModel.getFlRoot();
        float colorfulness = c * colorAppearanceModel.getFlRoot();
        float saturation = 50.0f * (float) Math.sqrt(c / (float) sqrt(j / 100.0) * colorAppearanceModel.getC() / (colorAppearanceModel.getAchromatic() + 4.0f));
        float m = (float) log(colorfulness * 0.0228 + 1.0) * 43.85965f;
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        double hRad = 3.1415927f * h / 180.0f;
        float astar = m * (float) cos(hRad);
        float bstar = m * (float) sin(hRad);

        return new ColorAppearance(h, c, j, brightness, colorfulness, saturation, jstar, astar, bstar);
    }

    public static int argbFromLch(float hue, float chroma, float tone) {
        return argbFromLchWith(hue, chroma, tone, ColorAppearanceModel.DEFAULT);
    }

    /**
     * The parameter y is the target tone. Chroma below 1, or a tone that rounds to 0 or 100, skips
     * the search and returns the grey for that tone, so 0.4 and 99.6 both count as out of range.
     * Otherwise the full chroma is tried first and returned at once on success. Failing that,
     * chroma is bisected between 0 and the request. For 48 it next tries 24; a miss moves the top
     * to 24 and tries 12, while a hit raises the bottom. The search ends once the gap is under
     * 0.4.
     */
    public static int argbFromLchWith(float hue, float chroma, float y, ColorAppearanceModel colorAppearanceModel) {
        boolean first = true;
        if (chroma < 1.0 || Math.round(y) <= 0.0 || Math.round(y) >= 100.0) {
            return ColorSpaceUtils.toneToArgb(y);
        } else {
            // Hue is clamped to the 0..360 range before searching
            float clampedHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
            float x = chroma;

            float lower = 0.0f;

            float newX = x;

            ColorAppearance answer = null;

            while (abs(lower - x) >= 0.4f) {
                // solveTone always uses ColorAppearanceModel.DEFAULT, so the model passed in
                // affects only the final ARGB conversion.
                ColorAppearance possible = solveTone(clampedHue, newX, y);

                if (first) {
                    if (possible != null) {
                        return possible.toArgbWith(colorAppearanceModel);
                    } else {
                        first = false;
                        newX = lower + ((x - lower) / 2.0f);
                        continue;
                    }
                }

                if (possible == null) {
                    x = newX;
                } else {
                    answer = possible;
                    lower = newX;
                }

                newX = lower + ((x - lower) / 2.0f);
            }

            // No chroma level was reachable, so the grey of the requested tone is returned.
            if (answer == null) {
                return ColorSpaceUtils.toneToArgb(y);
            } else {
                return answer.toArgbWith(colorAppearanceModel);
            }
        }
    }

    /**
     * Takes the Euclidean distance in J*a*b* space and compresses it as 1.41 times its 0.63 power.
     * A raw distance of 1 gives 1.41, and the 1.0 limit in solveTone corresponds to a raw distance
     * of about 0.58.
     */
    public float distance(ColorAppearance other) {
        float dJstar = getJstar() - other.getJstar();
        float dAstar = getAstar() - other.getAstar();
        float dBstar = getBstar() - other.getBstar();
        double dEPrime = sqrt(dJstar * dJstar + dAstar * dAstar + dBstar * dBstar);
        float dE = (float) (Math.pow(dEPrime, 0.63) * 1.41);
        return dE;
    }

    public float getAstar() {
        return astar;
    }

    public float getBstar() {
        return bstar;
    }

    public float getChroma() {
        return chroma;
    }

    public float getHue() {
        return hue;
    }

    public float getLightness() {
        return lightness;
    }

    public float getJstar() {
        return jstar;
    }

    /**
     * Inverts computeAppearance. Chroma and J give alpha and then t, which together with the hue's
     * eccentricity and the achromatic response rebuild the opponent a and b, and then the three
     * post-adaptation responses. Compression and adaptation scaling are undone before the final
     * matrix and ColorConversions.xyzToRgb.
     */
    public int toArgbWith(ColorAppearanceModel colorAppearanceModel) {
        float alpha;

        // Zero chroma or zero J sets alpha to 0, which makes t and gamma 0, so a and b vanish and
        // the colour is achromatic. This also avoids dividing by sqrt(0).
        if (getChroma() == 0.0 || getLightness() == 0.0) {
            alpha = 0.0f;
        } else {
            alpha = getChroma() / (float) sqrt(getLightness() / 100.0);
        }

        float t = (float) pow(alpha / pow(1.64 - pow(0.29, colorAppearanceModel.getInductionExponent()), 0.73), 1.0 / 0.9);
        double hRad = getHue() * 3.1415927f / 180.0f;
        float eHue = 0.25f * (float) (cos(hRad + 2.0) + 3.8);
        float ac = colorAppearanceModel.getAchromatic() * (float) pow(getLightness() / 100.0, 1.0 / colorAppearanceModel.getC() / colorAppearanceModel.getZ());
        float p1 = 3846.1538f * eHue * colorAppearanceModel.getChromaInduction() * colorAppearanceModel.getN();
        float p2 = ac / colorAppearanceModel.getNc();
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * ((float) cos(hRad)) + 108.0f * t * ((float) sin(hRad)));
        float a = gamma * ((float) cos(hRad));
        float b = gamma * ((float) sin(hRad));
        float x = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float y = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float z = (460.0f * p2 - 220.0f * a + -6300.0f * b) / 1403.0f;
        // Math.max keeps the base at 0 when a response's magnitude exceeds 400, so pow never
        // receives a negative base. The sign comes back from the response itself.
        float rCBase = (float) Math.max(0.0, (27.13 * abs(x)) / (400.0 - abs(x)));
        float rC = signum(x) * (100.0f / colorAppearanceModel.getNcb()) * (float) pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0.0, (27.13 * abs(y)) / (400.0 - abs(y)));
        float gC = signum(y) * (100.0f / colorAppearanceModel.getNcb()) * (float) pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0.0, (27.13 * abs(z)) / (400.0 - abs(z)));
        float bC = signum(z) * (100.0f / colorAppearanceModel.getNcb()) * (float) pow(bCBase, 1.0 / 0.42);
        float rF = rC / colorAppearanceModel.getRgbScaled()[0];
        float gF = gC / colorAppearanceModel.getRgbScaled()[1];
        float bF = bC / colorAppearanceModel.getRgbScaled()[2];

        float r = (rF * ColorSpaceUtils.XYZ_TO_RGB[0][0]) + (gF * ColorSpaceUtils.XYZ_TO_RGB[0][1]) + (bF * ColorSpaceUtils.XYZ_TO_RGB[0][2]);
        float g = (rF * ColorSpaceUtils.XYZ_TO_RGB[1][0]) + (gF * ColorSpaceUtils.XYZ_TO_RGB[1][1]) + (bF * ColorSpaceUtils.XYZ_TO_RGB[1][2]);
        float b1 = (rF * ColorSpaceUtils.XYZ_TO_RGB[2][0]) + (gF * ColorSpaceUtils.XYZ_TO_RGB[2][1]) + (bF * ColorSpaceUtils.XYZ_TO_RGB[2][2]);

        return ColorConversions.xyzToRgb(r, g, b1);
    }

    public int toArgb() {
        return toArgbWith(ColorAppearanceModel.DEFAULT);
    }
}

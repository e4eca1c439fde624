/*
 * Recolors an image through a lookup texture with a GLSL fragment shader. The blue channel picks
 * two neighbouring cells of a rowCount by rowCount grid, and red and green pick a position inside
 * each cell. The two samples are blended by the fractional blue value and then mixed with the
 * original by intensity. The constructor stores the three settings, m() caches the uniform
 * locations, and n() derives fraction, blueMultiplier and a rounded size from them and pushes all
 * five float uniforms through the setters.
 */
package unnamed;

import android.opengl.GLES20;

public class LookupFilter extends BitmapTextureFilter {
    public int intensityLocation;
    public float intensity;
    public int sizeLocation;
    public float size;
    public int rowCountLocation;
    public float rowCount;
    public int fractionLocation;
    public int blueMultiplierLocation;

    /**
     * Defaults: full intensity, size 512 and 8 rows, giving 8 * 8 = 64 cells.
     */
    public LookupFilter() {
        this(1.0F, 512.0F, 8.0F);
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.b b() {
        return new LookupFilter(this);
    }

    public LookupFilter(final float intensity, final float size, final float rowCount) {
        // Each texPos starts at the cell's corner (quad times fraction), adds half a texel
        // (0.5/size), and spreads red or green over fraction minus one texel, so samples stay
        // inside the cell and do not bleed into its neighbours.
        super("varying highp vec2 textureCoordinate;\n" +
                        " varying highp vec2 textureCoordinate2; // TODO: This is not used\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform sampler2D inputImageTexture2; // lookup texture\n" +
                        " \n" +
                        " uniform lowp float intensity;\n" +
                        " \n" +
                        " uniform lowp float size;\n" +
                        " \n" +
                        " uniform lowp float rowCount;\n" +
                        " \n" +
                        " uniform lowp float fraction;\n" +
                        " \n" +
                        " uniform lowp float blueMultiplier;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     \n" +
                        "     highp float blueColor = textureColor.b * blueMultiplier;\n" +
                        "     \n" +
                        "     highp vec2 quad1;\n" +
                        "     quad1.y = floor(floor(blueColor) / rowCount);\n" +
                        "     quad1.x = floor(blueColor) - (quad1.y * rowCount);\n" +
                        "     \n" +
                        "     highp vec2 quad2;\n" +
                        "     quad2.y = floor(ceil(blueColor) / rowCount);\n" +
                        "     quad2.x = ceil(blueColor) - (quad2.y * rowCount);\n" +
                        "     \n" +
                        "     highp vec2 texPos1;\n" +
                        "     texPos1.x = (quad1.x * fraction) + 0.5/size + ((fraction - 1.0/size) * textureColor.r);\n" +
                        "     texPos1.y = (quad1.y * fraction) + 0.5/size + ((fraction - 1.0/size) * textureColor.g);\n" +
                        "     \n" +
                        "     highp vec2 texPos2;\n" +
                        "     texPos2.x = (quad2.x * fraction) + 0.5/size + ((fraction - 1.0/size) * textureColor.r);\n" +
                        "     texPos2.y = (quad2.y * fraction) + 0.5/size + ((fraction - 1.0/size) * textureColor.g);\n" +
                        "     \n" +
                        "     lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n" +
                        "     lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n" +
                        "     \n" +
                        "     lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
                        "     gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n" +
                        " }"
        );
        // Only the fields are set here; the uniforms receive these values when n() runs.
        this.intensity = intensity;
        this.size = size;
        this.rowCount = rowCount;
    }

    /**
     * Copies the three settings only; the location fields stay 0 until m() runs on the copy, and
     * n() recomputes the derived uniforms.
     */
    public LookupFilter(LookupFilter other) {
        super(other);
        this.intensity = other.intensity;
        this.size = other.size;
        this.rowCount = other.rowCount;
    }

    @Override
    public void m() {
        super.m();
        // Locations are looked up after super.m(); until then every location field holds Java's
        // default of 0, and the setters pass that 0 to s.
        intensityLocation = GLES20.glGetUniformLocation(f(), "intensity");
        sizeLocation = GLES20.glGetUniformLocation(f(), "size");
        rowCountLocation = GLES20.glGetUniformLocation(f(), "rowCount");
        fractionLocation = GLES20.glGetUniformLocation(f(), "fraction");
        blueMultiplierLocation = GLES20.glGetUniformLocation(f(), "blueMultiplier");
    }

    @Override
    public void n() {
        // With the defaults, size becomes (int)(512/8)*8 = 512, fraction 1/8 = 0.125 and
        // blueMultiplier 8*8-1 = 63, while a size of 500 would be cut down to 62*8 = 496, a
        // multiple of rowCount. In the shader, a blue of 0.5 gives blueColor 31.5. quad1 from
        // floor 31 is row 3, column 7, quad2 from ceil 32 is row 4, column 0, and the two samples
        // are blended half and half.
        super.n();
        setIntensity(intensity);
        // setSize also overwrites the size field, so the rounded value is what later calls start
        // from.
        setSize((int) (size / rowCount) * rowCount);
        setRowCount(rowCount);
        setFraction(1.0f / rowCount);
        setBlueMultiplier((rowCount * rowCount) - 1.0f);
    }

    /**
     * fraction and blueMultiplier have no stored field; n() rederives them from rowCount each time
     * it runs.
     */
    public final void setBlueMultiplier(final float blueMultiplier) {
        s(blueMultiplierLocation, blueMultiplier);
    }

    public final void setFraction(final float fraction) {
        s(fractionLocation, fraction);
    }

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
        s(intensityLocation, intensity);
    }

    public final void setSize(final float size) {
        this.size = size;
        s(sizeLocation, size);
    }

    public final void setRowCount(final float rowCount) {
        this.rowCount = rowCount;
        s(rowCountLocation, rowCount);
    }

}

package unnamed;

import android.opengl.GLES20;

/**
 * Lightens or darkens the image evenly. Intensity runs from 0 to 1: 0.5 leaves the image as it
 * is, 1 adds full white and 0 takes all light away.
 */
public class BrightnessFilter extends jp.co.cyberagent.android.gpuimage.b {
    public int intensityLocation;
    public float intensity = 0.5f;

    public BrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform lowp float intensity;\n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     gl_FragColor = vec4(textureColor.rgb + vec3((intensity - 0.5) * 2.0), textureColor.w);\n" +
                " }");
    }

    public BrightnessFilter(BrightnessFilter other) {
        super(other);
        this.intensity = other.intensity;
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.b b() {
        return new BrightnessFilter(this);
    }

    @Override
    public void m() {
        super.m();
        intensityLocation = GLES20.glGetUniformLocation(f(), "intensity");
    }

    @Override
    public void n() {
        super.n();
        setIntensity(intensity);
    }

    /** Stores the value as well as uploading it, so n() and the copy keep it. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        s(intensityLocation, intensity);
    }
}

package unnamed;

import android.opengl.GLES20;

/**
 * Darkens the image towards its edges. The light at a point is x * y * (1 - x) * (1 - y) * radius
 * (x and y from 0 to 1 across the image), raised to the power intensity and kept at most 1: a
 * larger radius keeps more of the middle light, a larger intensity darkens more.
 */
public class VignetteFilter extends jp.co.cyberagent.android.gpuimage.b {
    public int intensityLocation;
    public int radiusLocation;
    public float intensity = 0.2f;
    public float radius = 10f;

    public VignetteFilter() {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform lowp float intensity;\n" +
                " uniform highp float radius;\n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     highp vec2 uv = textureCoordinate * (1.0 - textureCoordinate.yx);\n" +
                "     highp float light = min(pow(uv.x * uv.y * radius, intensity), 1.0);\n" +
                "     gl_FragColor = vec4(textureColor.rgb * light, textureColor.w);\n" +
                " }");
    }

    public VignetteFilter(VignetteFilter other) {
        super(other);
        this.intensity = other.intensity;
        this.radius = other.radius;
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.b b() {
        return new VignetteFilter(this);
    }

    @Override
    public void m() {
        super.m();
        intensityLocation = GLES20.glGetUniformLocation(f(), "intensity");
        radiusLocation = GLES20.glGetUniformLocation(f(), "radius");
    }

    @Override
    public void n() {
        super.n();
        setIntensity(intensity);
        setRadius(radius);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        s(intensityLocation, intensity);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        s(radiusLocation, radius);
    }
}

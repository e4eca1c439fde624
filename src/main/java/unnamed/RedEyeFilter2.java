/*
 * GPUImage filter that removes red eye inside circular regions given as eye data. It starts with a
 * pass-through shader; each non-empty setEyeData builds a fragment shader sized to that data and
 * passes it to v. Once m runs, it looks up the uniform locations, marks the filter ready and
 * uploads every stored value; before that, the setters only store their values. o sets aspect
 * scales so that eye regions stay circular on non-square surfaces.
 */
package unnamed;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.b;

public class RedEyeFilter2 extends b {

    /**
     * Pass-through vertex shader that forwards position and texture coordinates.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Initial fragment shader only copies texels; it stays in use while no eye data has been set.
     */
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Each location field is filled only by m and is used only once ready is true.
     */
    public int thresholdLocation;
    public int scaleXLocation;
    public float scaleX;
    public int scaleYLocation;
    public float scaleY;
    public int eyeDataLocation;
    /**
     * Empty by default, so no eye regions exist until setEyeData gets data.
     */
    public float[] eyeData = new float[0];
    /**
     * Gates every setter, so uniform uploads happen only after m has looked up the locations.
     */
    public boolean ready = false;
    public float threshold;

    public RedEyeFilter2() {
        // Default redness threshold is 0.5.
        this(0.5f);
    }

    public RedEyeFilter2(float threshold) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.threshold = threshold;
    }

    /**
     * Array of eyes in format:
     * 1st coord - X
     * 2nd coord - Y
     * 3rd coord - Radius
     */
    public void setEyeData(float[] data) {
        // An empty array is ignored, which keeps the current shader and stored eye data.
        if (data.length > 0) {
            // The shader is rebuilt for the new length; for example, two eyes give 6 floats, which
            // make an array of 6 and a loop over i = 0 and 3.
            v(buildFragmentShader(data.length));

            this.eyeData = data;
            if (ready) {
                t(eyeDataLocation, this.eyeData);
            }
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
        if (ready) {
            s(thresholdLocation, this.threshold);
        }
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        if (ready) {
            s(scaleXLocation, this.scaleX);
        }
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        if (ready) {
            s(scaleYLocation, this.scaleY);
        }
    }

    /**
     * The length is inlined as a literal in both the array size and the loop bound. Inside an eye,
     * a pixel with r = 0.8, g = 0.2 and b = 0.3 has redness (0.8 - 0.3) / 0.31 ≈ 1.61, which is
     * above 0.5, so its red becomes 0.3. The break means only the first containing eye is applied.
     */
    public final String buildFragmentShader(int sizeEyeData) {
        return  "" +
                "  varying highp vec2 textureCoordinate;\n" +
                "  \n" +
                "  uniform sampler2D inputImageTexture;\n" +
                "  uniform highp float threshold;\n" +
                "  uniform highp float scaleX;\n" +
                "  uniform highp float scaleY;\n" +
                "  uniform highp float eyeData[" + sizeEyeData + "];\n" +
                "  \n" +
                "  void main()\n" +
                "  {\n" +
                "      highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "      \n" +
                "      highp float red = textureColor.r;\n" +
                "      highp float green = textureColor.g;\n" +
                "      highp float blue = textureColor.b;\n" +
                "      \n" +
                "      highp float x = textureCoordinate.x;\n" +
                "      highp float y = textureCoordinate.y;\n" +
                "      \n" +
                "      for (int i = 0; i < " + sizeEyeData + "; i = i + 3) {\n" +
                "         highp float eyeX = eyeData[i];\n" +
                "         highp float eyeY = eyeData[i + 1];\n" +
                "         highp float eyeR = eyeData[i + 2];\n" +
                "          if ((x - eyeX) * (x - eyeX) * scaleX * scaleX +               (y - eyeY) * (y - eyeY) * scaleY * scaleY < eyeR * eyeR) {\n" +
                "                 highp float redness = max(0.0, (red - max(green, blue)) / (max(green, blue) + 0.01));\n" +
                "                 if (redness > threshold) {\n" +
                "                    red = max(green, blue);\n" +
                "                 }\n" +
                "                 break;\n" +
                "          }\n" +
                "      }\n" +
                "      \n" +
                "      gl_FragColor = vec4(red, green, blue, 1.0);\n" +
                "  }";
    }

    @Override
    public b b() {
        // Returns a copy built by the copy constructor below.
        return new RedEyeFilter2(this);
    }

    public RedEyeFilter2(RedEyeFilter2 filter) {
        super(filter);
        // These setters run on a new filter whose ready flag is false, so they only store values,
        // which m uploads later; the eye data array is shared by reference.
        setEyeData(filter.eyeData);
        setScaleX(filter.scaleX);
        setScaleY(filter.scaleY);
        setThreshold(filter.threshold);
    }

    @Override
    public void m() {
        super.m();
        thresholdLocation = GLES20.glGetUniformLocation(f(), "threshold");
        scaleXLocation = GLES20.glGetUniformLocation(f(), "scaleX");
        scaleYLocation = GLES20.glGetUniformLocation(f(), "scaleY");
        eyeDataLocation = GLES20.glGetUniformLocation(f(), "eyeData");

        // ready is set before the uploads so that later setter calls upload directly.
        ready = true;
        s(thresholdLocation, this.threshold);
        s(scaleXLocation, this.scaleX);
        s(scaleYLocation, this.scaleY);
        t(eyeDataLocation, this.eyeData);
    }

    @Override
    public void o(int width, int height, int surfWidth, int surfHeight) {
        super.o(width, height, surfWidth, surfHeight);
        float scaleX = 1f, scaleY = 1f;
        // Scales the longer axis by the aspect ratio; a 1920x1080 surface gives scaleX ≈ 1.78 and
        // scaleY = 1, and a square surface leaves both at 1.
        if (surfWidth > surfHeight) scaleX = surfWidth / (float) surfHeight;
        else scaleY = surfHeight / (float) surfWidth;

        setScaleX(scaleX);
        setScaleY(scaleY);
    }
}

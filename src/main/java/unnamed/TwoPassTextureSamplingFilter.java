/*
 * Drives a two-pass sampling filter. For each of the first two child filters it looks up the
 * texelWidthOffset and texelHeightOffset uniforms and passes them to s. The first filter gets a
 * horizontal-only value and the second a vertical-only one, each divided by the texel dimension.
 * This runs after init and after every output-size change, so the values track the current size.
 * Subclasses supply the offsets by overriding getWidthOffset and getHeightOffset, which return 0
 * by default.
 */
package unnamed;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.b;

public class TwoPassTextureSamplingFilter extends TextureSamplingFilter {
    public TwoPassTextureSamplingFilter(String vertexShader, String fragmentShader, String vertexShaderSecond, String fragmentShaderSecond) {
        super(vertexShader, fragmentShader, vertexShaderSecond, fragmentShaderSecond);
    }

    public float getHeightOffset() {
        return 0.0F;
    }

    public float getWidthOffset() {
        return 0.0F;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.updateTexelOffsets();
    }

    @Override
    public void onOutputSizeChanged(int width, int height, int oW, int oH) {
        super.onOutputSizeChanged(width, height, oW, oH);
        this.updateTexelOffsets();
    }

    public void updateTexelOffsets() {
        // With fewer than two filters, or none, nothing is updated; filters after the second are
        // never touched.
        if (this.filters != null && this.filters.size() >= 2) {
            float widthOffset = this.getWidthOffset();
            b filter = (b) this.filters.get(0);
            int widthOffsetHandle = GLES20.glGetUniformLocation(filter.f(), "texelWidthOffset");
            int heightOffsetHandle = GLES20.glGetUniformLocation(filter.f(), "texelHeightOffset");
            // For example, a width offset of 2 with texelWidth 4 gives 0.5, and the default offset
            // of 0 gives 0.
            filter.s(widthOffsetHandle, widthOffset / (float)this.texelWidth);
            filter.s(heightOffsetHandle, 0.0F);
            float heightOffset = this.getHeightOffset();
            filter = (b) this.filters.get(1);
            widthOffsetHandle = GLES20.glGetUniformLocation(filter.f(), "texelWidthOffset");
            heightOffsetHandle = GLES20.glGetUniformLocation(filter.f(), "texelHeightOffset");
            filter.s(widthOffsetHandle, 0.0F);
            filter.s(heightOffsetHandle, heightOffset / (float)this.texelHeight);
        }

    }

    public TwoPassTextureSamplingFilter(TwoPassTextureSamplingFilter filter) {
        super(filter);
    }

}

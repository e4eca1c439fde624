/*
 * Sets per-pass texel offsets for a blur split over two filters: the first filter gets only a
 * horizontal step and the second only a vertical one. The offsets are sent again after m() and
 * after o(...) receives new dimensions.
 */
package unnamed;

import android.opengl.GLES20;

public class TwoPassBlurFilter extends MultiPassFilter {

    public TwoPassBlurFilter(String s, String s1, String s2, String s3) {
        super(s, s1, s2, s3);
    }

    public TwoPassBlurFilter(TwoPassBlurFilter other) {
        super(other);
    }

    public float getBlurSizeY() {
        throw  null;
    }

    public float getBlurSizeX() {
        throw  null;
    }

    @Override
    public void m() {
        super.m();
        updateTexelOffsets();
    }

    @Override
    public void o(final int width, final int height, final int xStart, final int yStart) {
        super.o(width, height, xStart, yStart);
        updateTexelOffsets();
    }

    public void updateTexelOffsets() {
        // With fewer than two filters nothing is set. Each step is the blur size divided by 1000,
        // and the other axis is set to 0, so each pass samples along one line.
        if (filters != null && filters.size() >= 2) {
            final float xStepsize = getBlurSizeX();
            final jp.co.cyberagent.android.gpuimage.b filter1 = filters.get(0);
            final int xUniform = GLES20.glGetUniformLocation(filter1.f(), "texelWidthOffset");
            final int yUniform =  GLES20.glGetUniformLocation(filter1.f(), "texelHeightOffset");
            filter1.s(xUniform, xStepsize / 1000.0f);
            filter1.s(yUniform, 0.0f);

            final float yStepSize = getBlurSizeY();
            final jp.co.cyberagent.android.gpuimage.b filter2 = filters.get(1);
            final int xUniform2 = GLES20.glGetUniformLocation(filter2.f(), "texelWidthOffset");
            final int yUniform2 =  GLES20.glGetUniformLocation(filter2.f(), "texelHeightOffset");
            filter2.s(xUniform2, 0.0f);
            filter2.s(yUniform2, yStepSize / 1000.0f);
        }
    }
}

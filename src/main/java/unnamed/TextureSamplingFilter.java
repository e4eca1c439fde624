package unnamed;

/**
 * Two passes that sample neighbouring texels: texelWidth and texelHeight hold the output's size
 * in pixels, so that an offset of one pixel is 1 / texelWidth in texture coordinates. Its hooks
 * stand under the served filter's names too: m() hands on to onInit() and o() to the four-size
 * onOutputSizeChanged, so an override of either form takes part.
 */
public class TextureSamplingFilter extends MultiPassFilter {
    public float texelWidth;
    public float texelHeight;

    public TextureSamplingFilter(String firstVertexShader, String firstFragmentShader,
                                 String secondVertexShader, String secondFragmentShader) {
        super(firstVertexShader, firstFragmentShader, secondVertexShader, secondFragmentShader);
    }

    public TextureSamplingFilter(TextureSamplingFilter other) {
        super(other);
        texelWidth = other.texelWidth;
        texelHeight = other.texelHeight;
    }

    @Override
    public void m() {
        onInit();
    }

    @Override
    public void onInit() {
        super.m();
    }

    @Override
    public void o(int width, int height, int surfaceWidth, int surfaceHeight) {
        onOutputSizeChanged(width, height, surfaceWidth, surfaceHeight);
    }

    public void onOutputSizeChanged(int width, int height, int surfaceWidth, int surfaceHeight) {
        texelWidth = width;
        texelHeight = height;
        super.o(width, height, surfaceWidth, surfaceHeight);
    }
}

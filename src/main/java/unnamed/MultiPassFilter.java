package unnamed;

/**
 * Two passes, each with its own vertex and fragment shader: the second draws on the first's
 * output.
 */
public class MultiPassFilter extends FilterGroupBase {

    public MultiPassFilter(String firstVertexShader, String firstFragmentShader,
                           String secondVertexShader, String secondFragmentShader) {
        addFilter(new jp.co.cyberagent.android.gpuimage.b(firstVertexShader, firstFragmentShader));
        addFilter(new jp.co.cyberagent.android.gpuimage.b(secondVertexShader, secondFragmentShader));
    }

    /** Copies of the other's two passes. */
    public MultiPassFilter(MultiPassFilter other) {
        super(other, true);
    }
}

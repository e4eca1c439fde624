/*
 * Receives path drawing commands: move, conic and quadratic curve segments.
 */
package unnamed;

public interface PathCommands {
    void moveTo(float x, float y);

    void conicTo(float x, float y, float weight);

    void quadTo(float x1, float y1, float x2, float y2);
}

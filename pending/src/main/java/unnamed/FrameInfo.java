package unnamed;

/**
 * The frame that a frame menu preview draws over its thumbnail: the frame itself and the colour
 * and stroke width of the current style.
 */
public class FrameInfo {
    public Target target;
    public int color;
    public float strokeWidth;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}

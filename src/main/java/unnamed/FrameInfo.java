package unnamed;

/**
 * The frame that a frame menu preview draws over its thumbnail: the frame itself and the colour
 * and stroke width of the current style.
 */
public class FrameInfo {
    public BorderPatternStyle target;
    public Integer color; // null: the frame's own colour (no style colour picked)
    public float strokeWidth;

    public BorderPatternStyle getTarget() {
        return target;
    }

    public void setTarget(BorderPatternStyle target) {
        this.target = target;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}

/*
 * Copy-on-change settings value with size, opacity and color. Each with method returns this when
 * the value is unchanged, otherwise a shallow clone with that one field set. Shared instances such
 * as DEFAULT are therefore not altered through these methods.
 */
package unnamed;

public class ImageSettings implements Cloneable {
    public static final ImageSettings DEFAULT = new ImageSettings();
    public int size;
    public int opacity;
    public int color;

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public ImageSettings withSize(int size) {
        if (size == this.size) {
            return this;
        }
        ImageSettings result = this.copy();
        result.size = size;
        return result;
    }

    public ImageSettings withColor(int color) {
        if (color == this.color) {
            return this;
        }
        ImageSettings result = this.copy();
        result.color = color;
        return result;
    }

    public ImageSettings withOpacity(int opacity) {
        if (opacity == this.opacity) {
            return this;
        }
        ImageSettings result = this.copy();
        result.opacity = opacity;
        return result;
    }

    /**
     * The class implements Cloneable, so the catch is not reached in practice; it turns the
     * checked exception into an unchecked one.
     */
    public final ImageSettings copy() {
        try {
            return (ImageSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

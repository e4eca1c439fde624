package unnamed;

/**
 * The width to height ratio of a crop, as two whole numbers (3 and 4 for 3:4). A side of -1 means
 * a free crop, -2 the image's own ratio. flip turns the ratio to the other orientation.
 */
public final class CropRatio {

    public int x;
    public int y;

    public CropRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getAspectX() {
        return x;
    }

    public int getAspectY() {
        return y;
    }

    public void flip() {
        int t = x;
        x = y;
        y = t;
    }
}

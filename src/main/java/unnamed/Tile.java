package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One tile of a large image: its area in the source at one sample level, that area in the file's
 * own orientation, where it shows on screen, and its decoded bitmap once loaded.
 */
public class Tile {
    public Rect sourceRect;
    public int sampleLevel;
    public Bitmap bitmap;
    public boolean loading;
    public boolean visible;
    public Rect screenRect;
    public Rect fileSourceRect;
}

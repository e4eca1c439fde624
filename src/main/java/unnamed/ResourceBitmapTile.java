/*
 * A LookupFilter with its first parent argument fixed at 1.0, whose bitmap is decoded from a
 * resource through the application's resources.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirotix.BriroTixApplication;

public class ResourceBitmapTile extends LookupFilter {
    public ResourceBitmapTile(int alpha, int color, int resourceID) {
        super(1.0F, alpha, color);
        Bitmap bitmap = BitmapFactory.decodeResource(BriroTixApplication.getInstance().getApplicationContext().getResources(), resourceID);
        this.setBitmap(bitmap);
    }
}

/*
 * Shrinks a source bitmap to a 90 by 90 thumbnail, makes sure it is mutable, passes it through
 * BitmapConverter.convert, and wraps the result in an aspect-fill ScaledBitmapDrawable. That
 * drawable then becomes the MediaImageView's background. View and bitmap are held weakly, so the
 * task keeps neither alive. A missing or recycled source yields null, and a collected view skips
 * the update.
 */
package unnamed;

import android.graphics.Bitmap;

import com.brirotix.ui.components.scaleimage.MediaImageView;

import java.lang.ref.WeakReference;

/**
 * 异步生成缩略背景图，并设置到MediaImageView上
 */
public class ThumbnailLoadTask extends LoggingAsyncTask<Void,Void,ScaledBitmapDrawable> {

    public final WeakReference<MediaImageView> viewRef;
    public final WeakReference<Bitmap> bitmapRef;


    /**
     * @param imageView 要设置背景的View
     * @param bitmap 源图
     */
    public ThumbnailLoadTask(final MediaImageView imageView, final Bitmap bitmap) {
        this.viewRef = new WeakReference<>(imageView);
        this.bitmapRef = new WeakReference<>(bitmap);
    }



    @Override
    public ScaledBitmapDrawable doInBackground(final Void... voids) {
        super.doInBackground(voids);

        ScaledBitmapDrawable bitmapDrawable = null;


        final Bitmap sourceBmp = bitmapRef.get();
        // A recycled bitmap is treated like a collected one, giving a null result.
        if(sourceBmp!=null&&!sourceBmp.isRecycled()){
            //create mutable bitmap
            Bitmap thumbnailBmp = Bitmap.createScaledBitmap(sourceBmp, 90,
                    90, false);
            // A mutable copy is made only when the scaled result is immutable.
            if(!thumbnailBmp.isMutable()){
                thumbnailBmp = thumbnailBmp.copy(thumbnailBmp.getConfig(), true);
            }


            // copy may return null, and then the task gives no drawable.
            if(thumbnailBmp==null){
                return null;
            }
            Bitmap backgroundBmp = BitmapConverter.convert(thumbnailBmp, false);
            bitmapDrawable = new ScaledBitmapDrawable(backgroundBmp, ScaledBitmapDrawable.ScaleMode.AspectFill);

        }


        return bitmapDrawable;
    }

    @Override
    public void onPostExecute(final ScaledBitmapDrawable thumbnailDrawable) {
        super.onPostExecute(thumbnailDrawable);

        MediaImageView imageView = viewRef.get();
        if(imageView!=null){
            // A null drawable is passed on too, when no thumbnail was made.
            imageView.setBackgroundBitmap(thumbnailDrawable);
        }

    }
}

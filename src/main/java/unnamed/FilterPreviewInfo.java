/*
 * Describes a filtered preview image as a media source. Its cache key and key prefix use
 * "filter-preview-", and disk caching to internal storage is allowed. Its bitmap transform runs
 * the held filter over each source bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirotix.BriroTixApplication;

public class FilterPreviewInfo extends MediaSource2 {
    public final String filterName;
    public final ImageFilter filter;

    public FilterPreviewInfo(String filterName, ImageFilter filterItem) {
        this.filterName = filterName;
        this.filter = filterItem;
        // The key combines the prefix, the name's hash and the filter's string form, so two
        // filters with the same name but a different toString get separate entries.
        cacheKey = new PrefixedKey<>(
                "filter-preview-",
                filterName.hashCode(),
                filterItem.toString());
    }

    @Override
    public String getKeyPrefix() {
        return "filter-preview-";
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public Mapper<Bitmap, Bitmap> getTransform() {
        return this::applyFilter;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo wrapperItemInfo = new ItemInfo();

        wrapperItemInfo.setRotation(1);
        wrapperItemInfo.setTitle(filterName);

        itemInfo = wrapperItemInfo;
    }

    /**
     * Each call builds a new object from the application context, passes it the source bitmap and
     * a freshly created filter, and returns the result of its last call. The source must be
     * non-null because its width and height are logged first.
     */
    public final Bitmap applyFilter(Bitmap source) {
        Logger5.debug("ICFilterPreviewInfo", "Processing filter preview, w: %d; h: %d; filter: %s",
                source.getWidth(), source.getHeight(), filter.toString());

        BriroTixApplication app = BriroTixApplication.getInstance();
        Context context = app.getApplicationContext();
        jp.co.cyberagent.android.gpuimage.a gpuImage = new jp.co.cyberagent.android.gpuimage.a(context);
        gpuImage.H(source);
        gpuImage.F(filter.createFilter());
        gpuImage.i();
        return gpuImage.A();
    }
}

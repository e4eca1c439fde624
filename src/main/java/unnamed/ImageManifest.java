/*
 * Holds a parsed image manifest whose entries carry relative URLs. It turns them into absolute
 * Collection2 values by prefixing a base.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageManifest implements KeepFields {
    public Manifest manifest;
    
    public static List<Collection2> getImageUrls(ImageManifest imageManifest, Collection2 baseUrl) {
        return ImageUrls.getImageUrls(imageManifest, baseUrl);
    }
    
    public static class Manifest implements KeepFields {
        public ArrayList<Image> images;
    }

    public static class Image implements KeepFields {
        public String url;//relative
        
        @Override
        public String toString() {
            return url;
        }
    }

    @Override
    public String toString() {
        return manifest.images.toString();
    }

    
    public static class ImageUrls {
        /**
         * A null at any level of the manifest counts as having no images.
         */
        public static boolean hasImages(ImageManifest imageManifest) {
            return imageManifest != null && imageManifest.manifest != null
                    && imageManifest.manifest.images != null;
        }
        
        public static List<Collection2> getImageUrls(ImageManifest imageManifest, Collection2 baseUrl) {
            if (!hasImages(imageManifest))
                return Collections.emptyList();
            ArrayList<Collection2> list = new ArrayList<Collection2>();
            for (ImageManifest.Image image : imageManifest.manifest.images) {
                if (image.url != null)
                    list.add(Collection2.parse(baseUrl.toString() + image.url));
            }
            return list;
        }
    }
}

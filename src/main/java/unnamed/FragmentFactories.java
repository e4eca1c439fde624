/*
 * Static factories describing editor screens as FragmentSpec values, each pairing a fragment class
 * with an optional argument Bundle. Several share one fragment class and differ only in arguments:
 * ImageFilterFragment gets a filterType, CropFragment a wallpaperMode flag. Nested classes group
 * the factories for frames, filters and effects.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.imageediting.tools.meme.MemeEditorFragment;
import com.brirotix.imageediting.tools.text.TextToolFragment;

public class FragmentFactories {

    public static FragmentSpec gaussianBlurFragment() {
        Bundle bundle = new Bundle();
        // Gaussian blur goes to ParamAdjustFragment, unlike sharpen and vignette, which put the
        // same key for ImageFilterFragment.
        bundle.putSerializable("filterType", ImageFilter.GAUSSIAN_BLUR);
        return new FragmentSpec(ParamAdjustFragment.class, bundle);
    }

    /** The editor's menu route with nothing in it, for the modes that offer no tools. */
    public static FragmentSpec emptyFragmentFor() {
        return new FragmentSpec(EmptyFragment2.class);
    }

    public static FragmentSpec cropFragment() {
        return new FragmentSpec(CropFragment.class);
    }

    public static FragmentSpec wallpaperFragment() {
        Bundle bundle = new Bundle();
        // Same fragment as cropFragment; only wallpaperMode set to true tells them apart.
        bundle.putBoolean("wallpaperMode", true);
        return new FragmentSpec(CropFragment.class, bundle);
    }

    public static FragmentSpec drawFragment() {
        return new FragmentSpec(DrawToolFragment.class);
    }

    public static FragmentSpec rotateFragment() {
        return new FragmentSpec(RotateFragment.class);
    }

    public static FragmentSpec memeFragment() {
        return new FragmentSpec(MemeEditorFragment.class);
    }

    public static FragmentSpec stickerFragment() {
        return new FragmentSpec(StickerFragment.class);
    }

    public static FragmentSpec redEyeFragment() {
        return new FragmentSpec(RedEyeFragment.class);
    }

    public static FragmentSpec sharpenFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", ImageFilter.SHARPEN);
        return new FragmentSpec(ImageFilterFragment.class, bundle);
    }

    public static FragmentSpec textToolFragment() {
        return new FragmentSpec(TextToolFragment.class);
    }

    public static FragmentSpec vignetteFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", ImageFilter.VIGNETTE);
        return new FragmentSpec(ImageFilterFragment.class, bundle);
    }

    public static final class FrameFactories {
        public static FragmentSpec frameCollection(FrameCollection collection){
            Bundle bundle = new Bundle();
            // The collection's type is bundled as a Serializable and its name as a Parcelable.
            bundle.putSerializable("frameCollectionType", collection.getType());
            bundle.putParcelable("frameCollectionName", collection.getName());
            return new FragmentSpec(FrameEditorFragment.class, bundle);
        }

        public static FragmentSpec frameFragment() {
            return new FragmentSpec(FrameCollectionsFragment.class);
        }
    }

    public static final class FilterFactories {

        public static FragmentSpec filterFragment(ImageFilter filterTool){
            Bundle bundle = new Bundle();
            // General form of sharpenFragment and vignetteFragment for any filter.
            bundle.putSerializable("filterType", filterTool);
            return new FragmentSpec(ImageFilterFragment.class, bundle);
        }

        public static FragmentSpec effectsFragment(){
            return new FragmentSpec(PhotoAdjustFragment.class);
        }
    }

    public static final class EffectFactories {
        public static FragmentSpec effectFilterFragment(ImageFilter filterTool){
            Bundle bundle = new Bundle();
            bundle.putSerializable("filterType", filterTool);
            // Differs from FilterFactories.filterFragment only by fromEffects set to true.
            bundle.putBoolean("fromEffects", true);
            return new FragmentSpec(ImageFilterFragment.class, bundle);
        }

        public static FragmentSpec effectsListFragment(){
            return new FragmentSpec(ColorFilterFragment.class);
        }
    }
}

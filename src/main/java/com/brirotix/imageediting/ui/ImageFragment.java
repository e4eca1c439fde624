/*
 * Hosts the image being edited: a GPUImageView for the picture and a FrameLayout overlay where
 * tools place their views. Tools attach to both views and detach through unregister. loadImage
 * decodes a file, reapplies a list of edits, then runs the load listener. The views are looked up
 * in onViewCreated, so attachTool, applyCurrentFilter and loadImage need the view to exist first.
 */
package com.brirotix.imageediting.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.EditingItem;
import unnamed.EditingTool;
import unnamed.RoutedFragment;
import unnamed.ViewFinder;

public class ImageFragment extends RoutedFragment {

    /**
     * Applies the items in list order, each one to the same GPUImage.
     */
    public static void applyFilters(List<EditingItem> items, GPUImage gpuImage) {
        for (EditingItem item : items) {
            item.applyTo(gpuImage);
        }
    }

    public GPUImageView imageView;
    public FrameLayout overlayLayout;

    public void applyCurrentFilter(EditingItem currentFilter) {
        currentFilter.applyTo(imageView.getGPUImage());
    }

    public void loadImage(String fileName, List<EditingItem> allFilters) {
        // Copied so that changes the caller makes to its list after this call do not alter the
        // edits applied in the posted run.
        List<EditingItem> allFiltersCopy = new ArrayList<>(allFilters);
        // The served view loads without telling when: the image is decoded once the view runs its
        // queue, then the edits and the listener run, as the editor's gpuimage did.
        imageView.post(() -> {
            imageView.setImage(BitmapFactory.decodeFile(fileName));
            applyFilters(allFiltersCopy, imageView.getGPUImage());
            if (imageLoadListener != null) {
                imageLoadListener.run();
            }
        });
    }

    public void attachTool(EditingTool tool) {
        tool.attach(imageView, overlayLayout);
    }

    /**
     * Optional; when null, nothing runs after loading. It is read inside the posted run, so
     * setting it before that run executes is enough.
     */
    public Runnable imageLoadListener;

    public void setImageLoadListener(Runnable onImageLoadedListener) {
        imageLoadListener = onImageLoadedListener;
    }

    public void detachTool(EditingTool tool) {
        // Only the tool is told; the overlay and the image are left as they are.
        tool.unregister();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (GPUImageView) ViewFinder.find(view, R.id.image_editing_main_image);
        overlayLayout = (FrameLayout) ViewFinder.find(view, R.id.editing_overlay);

        // Fits the whole image inside the view without cropping, with a white clear color (RGB
        // floats 1.0).
        imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundColor(1.0f, 1.0f, 1.0f);
    }

}

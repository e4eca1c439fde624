/*
 * Red-eye editing screen that detects faces in the image being edited and feeds eye positions to
 * the RedEyeTool filter. The tool calls startDetection with its GPU image view. If no positions
 * are known yet, FaceDetectionTask runs the detector on a pool thread and hands a flat float array
 * back to onFacesDetected on the main thread. That array, with six values per face, is saved and
 * restored, so recreation reuses it instead of detecting again. Its length drives the progress,
 * empty and filter views, and whether Apply is enabled.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class RedEyeFragment extends ImageFilterFragment {

    /**
     * Face detection task. It runs in the background.
     */
    public static class FaceDetectionTask extends AsyncTask<Void, Void, Void> {

        public final Consumer2<float[]> callback;
        public FaceDetector detector;
        public float[] faces;
        public final String imagePath;
        public final float imageWidth;
        public final float imageHeight;

        public FaceDetectionTask(Context context, String imagePath, float width, float height, Consumer2<float[]> callback) {
            this.imagePath = imagePath;
            this.callback = callback;
            this.imageWidth = width;
            this.imageHeight = height;
            // The detector is created here and released in onPostExecute after detection.
            this.detector = new FaceDetector(context);
        }

        @Override
        public Void doInBackground(Void... params) {
            final long time = System.currentTimeMillis();
            final Uri uri = Uri.fromFile(new File(imagePath));
            faces = convertFaces(detector.detect(uri));
            Logger5.debug("FaceDetectionTask", "time: %d", System.currentTimeMillis() - time);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            detector.release();
            callback.accept(faces);
        }

        // Each face yields six values: two eye centers and a radius for each, relative to the image size
        public final float[] convertFaces(List<FaceRegion> faces) {
            // A null result becomes an empty array, so the callback always receives a non-null
            // array and shows the empty view.
            if (faces == null) {
                return new float[0];
            }

            final float[] positions = new float[faces.size() * 6];
            for (int i = 0; i < faces.size(); i++) {
                final FaceRegion face = faces.get(i);
                final float left = (face.x) ;
                final float width = (face.width);
                final float center = (left + width / 2) / this.imageWidth;
                final float top = (face.y) ;
                final float height = (face.height) ;

                final float middle = (top + height / 2) / this.imageHeight;
                final float dx = width / this.imageWidth;
                final float dy = width / this.imageHeight;
                // The face's rotation angle turns the eye offset, so both eyes stay on the tilted
                // line through the face center.
                final float spin = (float) Math.toRadians(face.angleZ);
                final int startIdx = i * 6;
                // Worked example with a 1000 by 500 image and a 200 by 200 face at x 400, y 100,
                // angle 0: center is 0.5, middle 0.4, dx 0.2 and dy 0.4. That gives eyes at (0.46,
                // 0.4) and (0.54, 0.4), each with radius 0.15 times 200 over 500, which is 0.06.
                positions[startIdx] = (float) (center - Math.cos(spin) * (0.2f * dx));
                positions[startIdx + 1] = (float) (middle + Math.sin(spin) * (0.2f * dy));
                // The radius uses the shorter image side as its unit.
                positions[startIdx + 2] = 0.15f * width / Math.min(this.imageWidth, this.imageHeight);
                positions[startIdx + 3] = (float) (center + Math.cos(spin) * (0.2f * dx));
                positions[startIdx + 4] = (float) (middle - Math.sin(spin) * (0.2f * dy));
                positions[startIdx + 5] = 0.15f * width / Math.min(this.imageWidth, this.imageHeight);
            }

            return positions;
        }
    }

    @Override
    public ImageFilter getFilterType() {
        return ImageFilter.RED_EYE;
    }

    @Override
    public GpuFilterController createPresenter(ImageFilter filterType) {
        // Keeps the tool in redEyeView so that detection results can be pushed into it later.
        return redEyeView = new RedEyeTool(this::startDetection);
    }

    public View emptyView;
    public View progressView;
    public View filterLayout;

    public RedEyeTool redEyeView;
    public float[] faceInfos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_red_eyes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = ViewFinder.find(view, R.id.image_editing_red_eye_empty);
        progressView = ViewFinder.find(view, R.id.image_editing_red_eye_progress);

        filterLayout = ViewFinder.find(view, R.id.image_editing_filter_layout);
        // Hidden until faces are known; onFacesDetected or startDetection shows it.
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    public void applyEdit() {
        // With no faces there is nothing to apply, so the editor just closes.
        if (faceInfos != null && faceInfos.length > 0) {
            applyChanges();
        } else {
            closeEditor();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved null means detection had not finished, so progress stays visible and
            // detection reruns. An empty array shows the empty view, and a non-empty one hides
            // both the progress and empty views.
            faceInfos = savedInstanceState.getFloatArray("EXTRA_FACE_INFOS");
            if (faceInfos != null) {
                progressView.setVisibility(View.GONE);
            }
            if (faceInfos == null || faceInfos.length > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();

        final boolean hasFaces = faceInfos != null && faceInfos.length > 0;
        // Apply is enabled only when at least one face was found.
        getEditorHost().setApplyEnabled(hasFaces);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloatArray("EXTRA_FACE_INFOS", faceInfos);
    }

    /**
     * Runs on the main thread from onPostExecute. faceInfos is stored before invalidate so that
     * onInvalidated sees it.
     */
    public final void onFacesDetected(float[] faceInfos) {
        progressView.setVisibility(View.GONE);

        this.faceInfos = faceInfos;
        if (faceInfos.length > 0) {
            redEyeView.setValues(faceInfos);
            filterLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        invalidate();
    }

    public final void startDetection(GPUImageView gpuImageView) {
        final float[] points = faceInfos;
        // Detection runs only when nothing was restored. Restored non-empty positions are reused,
        // and a restored empty array does nothing because the empty view is already shown.
        if (points == null) {
            // Run the face detection in the background.
            new FaceDetectionTask(requireContext().getApplicationContext(), getImagePath(),
                    gpuImageView.getGPUImage().getBitmapWithFilterApplied().getWidth(), gpuImageView.getGPUImage().getBitmapWithFilterApplied().getHeight(),
                    this::onFacesDetected)
                    .executeOnExecutor(FaceDetectionTask.THREAD_POOL_EXECUTOR);
        } else if (points.length > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            redEyeView.setValues(faceInfos);
        }
    }
}

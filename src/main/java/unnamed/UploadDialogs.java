/*
 * Static helpers for the upload progress dialog and for camera capture and crop intents. The
 * dialog is looked up by a fixed fragment tag, and closing or progress updates do nothing when no
 * dialog with that tag exists. The capture and crop methods build an intent and check that some
 * activity can handle it. They then either hand it to the given launcher or report back through
 * the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Helper methods for the upload dialog and the camera intents.
 */
public class UploadDialogs {

    public static void performPrimaryAction() {
        AppReporter.i();
    }

    public static void performSecondaryAction() {
        AppReporter.g();
    }

    public static void performTertiaryAction() {
        AppReporter.h();
    }

    public static void closeDialog(FragmentManager fragmentManager) {
        DialogHelper.withDialog(fragmentManager, UploadingDialogFragment::close);
    }

    public static void showDialog(FragmentManager fragmentManager, View.OnClickListener listener) {
        UploadingDialogFragment.showDialog(fragmentManager, DialogHelper.getDialogTag()).setCancelListener(listener);
    }

    public static void setAnonymousScale(float scale, UploadingDialogFragment dialog) {
        dialog.setProgress(scale);
    }

    public static void setDialogScale(FragmentManager fragmentManager, float scale) {
        // The scale goes to setProgress unchanged, and only if the tagged dialog is present.
        DialogHelper.withDialog(fragmentManager, dialog -> setAnonymousScale(scale, dialog));
    }

    /**
     * Falls back to the uncropped camera Uri when there is no activity or no app handles the crop
     * action; otherwise the result comes back through the launcher, not this callback.
     */
    public static void startCropOrFallback(Activity activity, he<Intent> cropActivityResultLauncher, Uri cameraUri, Uri newFile, ResultCallback<Uri> callback) {
        if (activity == null) {
            callback.onResult(cameraUri);
            return;
        }
        Intent cropIntent = DialogHelper.createCropIntent(cameraUri, newFile);
        if (DialogHelper.canResolve(activity, cropIntent)) {
            cropActivityResultLauncher.a(cropIntent);
        } else {
             callback.onResult(cameraUri);
        }
    }

    /**
     * With a null activity neither the launcher nor the callback runs, so the caller gets no
     * signal; the callback receives null only when no camera app resolves the intent.
     */
    public static void startCapture(Activity activity, Uri newFile, he<Intent> takePictureActivityResultLauncher, ResultCallback<Void> callback) {
        if (activity == null) {
            return;
        }
        Intent takePictureIntent = DialogHelper.createCaptureIntent(newFile);
        if (DialogHelper.canResolve(activity, takePictureIntent)) {
            takePictureActivityResultLauncher.a(takePictureIntent);
        } else {
            callback.onResult(null);
        }
    }


    public static class DialogHelper {
        public static void withDialog(FragmentManager fragmentManager, Consumer2<UploadingDialogFragment> consumer) {
            UploadingDialogFragment diag = findDialog(fragmentManager);
            if (diag != null) {
                consumer.accept(diag);
            }
        }

        public static UploadingDialogFragment findDialog(FragmentManager fragmentManager) {
            return (UploadingDialogFragment) androidx.fragment.app.FragmentLookups.findByTag(fragmentManager, getDialogTag());
        }

        public static Intent createCropIntent(Uri inputFile, Uri outputFile) {
            // Flags 3 combines the read (1) and write (2) URI permission grants; aspectX and
            // aspectY of 1 ask for a square crop, and output is where the cropped image goes.
            Intent intent = new Intent("com.android.camera.action.CROP").addFlags(3).setData(inputFile).putExtra("output", outputFile).putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1);
            // The clip data carries the output Uri so that the permission grant flags cover it.
            intent.setClipData(ClipData.newRawUri(null, outputFile));
            return intent;
        }

        public static Intent createCaptureIntent(Uri newFile) {
            // Flag 2 grants write permission so the camera app can store the photo at newFile.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").addFlags(2).putExtra("output", newFile);
            intent.setClipData(ClipData.newRawUri(null, newFile));
            return intent;
        }

        public static String getDialogTag() {
            return "upload_dialog";
        }

        /**
         * resolveActivity returns null when no installed activity matches, which makes the
         * launchers get called only for intents that some app can handle.
         */
        public static boolean canResolve(Activity activity, Intent intent) {
            return intent.resolveActivity(activity.getPackageManager()) != null;
        }
    }
}

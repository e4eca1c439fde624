/*
 * Drives an avatar edit screen. It keeps camera, cropped and picked-item state in an
 * AvatarEditState, starts uploads through the AvatarManager, and turns dispatcher events into
 * calls on the PlaybackControls view. showState must run first, because it stores the view that
 * most methods call and registers the inner subscriber; onStop unregisters it. A source is either
 * a camera file or a picked ItemData. It passes through applyAvatarUri, which makes a fresh file
 * for the crop output, and then to showContent, which deletes the camera original and uploads the
 * cropped file.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public class AvatarPresenter implements ImagePickerView {

    /**
     * Null until showState stores it, so any view call made before then throws
     * NullPointerException.
     */
    public PlaybackControls view;
    /**
     * saveState and restoreState pass this state through the Bundle, so the camera, cropped and
     * picked-item entries outlast the screen being recreated.
     */
    public final AvatarEditState avatarState = new AvatarEditState();
    public final AvatarEventSubscriber subscriber = new AvatarEventSubscriber();
    public final AvatarManager bus = AvatarManagers.get();

    @Override
    public void restoreState(Bundle savedInstanceState) {
        avatarState.restoreState(savedInstanceState);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        avatarState.saveState(savedInstanceState);
    }

    /**
     * Creates the parent directory of a new camera image if it is missing, so the capture has
     * somewhere to be written. It also drops any earlier picked item, leaving the camera file as
     * the only source.
     */
    public void prepareCameraFile() {
        ImagePaths paths = CameraFiles.createCameraImage();
        File toStore = paths.getImageFile().getParentFile();
        if (!toStore.exists()) {
            toStore.mkdirs();
        }
        avatarState.setCameraImage(paths);
        avatarState.setPhotoItem(null);
        view.onLoadMedia(paths.getImageUri());
    }

    @Override
    public void showState(PlaybackControls view) {
        this.view = view;
        EventDispatcher.getDefault().register(subscriber);
        // The view gets onPause only when no upload is running; otherwise its state is left to the
        // upload events.
        if (!bus.isBusy()) {
            view.onPause();
        }
    }

    public final void handlePhotoItem(ItemData data) {
        // A cloud id wins over a local path. An item with neither starts no upload.
        if (data.hasCloudId()) {
            bus.uploadCloudItem(data.getCloudId());
        } else if (data.hasLocalPath()) {
            File file = new File(data.getLocalPath());
            bus.uploadFile(file);
        }
    }

    @Override
    public void showLoading() {
        ChallengeStore.refresh();
        CacheManager cacheManager = CacheManager.getInstance();
        // The view is muted when the cache holds no avatar source.
        view.setMuted(!cacheManager.getAvatarSource().isSet());
    }

    @Override
    public void hideLoading() {
        retryLoad();
    }

    @Override
    public void showError() {
        prepareCameraFile();
    }

    @Override
    public void showEmpty() {
        // Expects a camera image to be set, as prepareCameraFile leaves it; the camera URI becomes
        // the source for cropping.
        Uri localFile = avatarState.getCameraImage().getImageUri();
        subscriber.applyAvatarUri(localFile);
    }

    @Override
    public void showContent() {
        ImagePaths paths = avatarState.getCameraImage();
        if (paths != null) {
            // A failed delete is only logged, and the cropped file is uploaded regardless.
            if (!paths.getImageFile().delete()) {
                Logger5.info("Edit avatar", "Can't delete original camera photo");
            }
        }
        // Expects applyAvatarUri to have set the cropped image earlier.
        File toStore = avatarState.getCroppedImage().getImageFile();
        bus.uploadFile(toStore);
    }

    @Override
    public void onStop() {
        EventDispatcher.getDefault().unregister(subscriber);
    }

    @Override
    public void showImage(Uri uri) {
        retryLoad();
    }

    @Override
    public void showDetails(MediaDetails details) {
        bus.applyDetails(details);
    }

    @Override
    public void showRetry() {
        view.onComplete();
    }

    @Override
    public void hideKeyboard() {
        bus.cancel();
        view.onPause();
    }

    @Override
    public void showProgress() {
        avatarState.setCameraImage(null);
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void close() {
        bus.cancel();
    }

    public final void retryLoad() {
        // The camera file has priority over a picked item. With neither set, nothing is uploaded.
        ImagePaths paths = avatarState.getCameraImage();
        ItemData item = avatarState.getPhotoItem();

        if (paths != null) {
            bus.uploadFile(paths.getImageFile());
        } else if (item != null) {
            handlePhotoItem(item);
        }
    }

    /**
     * Receives dispatcher events on the main thread while registered, between showState and
     * onStop. It shares the presenter's view, state and manager.
     */
    public class AvatarEventSubscriber {

        public final void applyAvatarUri(Uri finalUri) {
            // Makes a new file for the crop result, separate from the source URI, creating its
            // directory if needed, and hands both URIs to the view.
            ImagePaths paths = CameraFiles.createCameraImage();
            File toStore = paths.getImageFile().getParentFile();
            if (!toStore.exists()) {
                toStore.mkdirs();
            }
            avatarState.setCroppedImage(paths);
            view.onReplaceMedia(finalUri, paths.getImageUri());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAccountInfoUpdateError(AccountInfoUpdateError error) {
            view.onStopped();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAccountInfoUpdated(AccountInfoUpdated accountInfo) {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAvatarSet(AvatarSetEvent event) {
            // The manager is cleared before the view is told that the avatar was set.
            bus.clear();
            view.onResumed();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAvatarSetError(SetAvatarError event) {
            // Network failures go to onStarted and all other failures to onStopped; both cases
            // then end with onPause.
            if (event.getResult().isNetworkError()) {
                view.onStarted();
            } else {
                view.onStopped();
            }
            view.onPause();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAvatarUploadFinished(AvatarUploadFinished event) {
            view.onPause();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAvatarUploadProgress(AvatarUploadProgress event) {
            view.onSpeedChanged(event.getProgress());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAvatarUploadStarted(AvatarUploadStarted event) {
            view.onRelease();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPhotoItemDataError(ErrorResult result) {
            view.onStopped();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPhotoItemDataLoaded(ItemData data) {
            // An item with a URI replaces any camera image and goes to cropping. An item with only
            // a cloud id is uploaded at once, without cropping. An item with neither is ignored.
            if (data.hasUri()) {
                avatarState.setCameraImage(null);
                avatarState.setPhotoItem(data);
                applyAvatarUri(data.getUri());
            } else if (data.hasCloudId()) {
                bus.uploadCloudItem(data.getCloudId());
            }
        }
    }
}

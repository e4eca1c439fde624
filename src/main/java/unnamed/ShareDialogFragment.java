/*
 * Downloads the given media items with a loader while showing a progress dialog, then returns them
 * to the calling activity as its result. The loader is set up in onActivityCreated, and the
 * progress bar polls its progress through getProgress. The dialog uses delayed show and appears
 * only through startLoadingIfActive, posted 300 ms after onStart. On success, the media file URIs
 * go into a result intent with read permission and the activity finishes; on failure or abort, the
 * dialog just dismisses.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareDialogFragment extends AppDialogFragment implements LoaderManager.LoaderCallbacks<Boolean> {

    public static void showShareDialog(FragmentManager fragmentManager, long[] mediaItemIds) {
        // Returns early if a ShareDialogFragment is already in the manager, so repeated calls
        // don't stack dialogs.
        if (androidx.fragment.app.FragmentLookups.findByClass(fragmentManager, ShareDialogFragment.class) != null) {
            return;
        }

        final Bundle bundle = new Bundle();
        bundle.putLongArray("mediaItemIds", mediaItemIds);

        final ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(bundle);

        dialogFragment.show(fragmentManager, null);
    }

    public ShareUriLoader loader;

    private float getProgress() {
        // Reports 0 until the loader has been created.
        return (loader != null) ? loader.getProgress() : 0f;
    }

    public final void startLoadingIfActive() {
        // Skips showing if the fragment is no longer active by the time the delayed post runs.
        if (isActive()) {
            showDialog();
        }
    }

    public final List<Uri> getMediaUris() {
        final List<Uri> mediaUris = new ArrayList<>();

        for (long id : getLongArrayArgument("mediaItemIds")) {
            mediaUris.add(MediaItemQueries.buildFileUri(id));
        }

        return mediaUris;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = (ShareUriLoader) getLoaderManager().initLoader(
                R.id.loader_file_picker_downloader, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.BlurDialog);
        setDelayedShow(true);
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        return new ShareUriLoader(getContext(), getLongArrayArgument("mediaItemIds"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_dialog, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Handlers.main().postDelayed(this::startLoadingIfActive, 300);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ProgressBar progressBar = (ProgressBar) ViewFinder.find(view, R.id.share_dialog_progress);
        progressBar.setProgressDrawable(new ProgressDrawable(ContextCompat.getColor(getContext(), R.color.accent)));
        // The bar pulls progress from the loader's downloader through getProgress.
        progressBar.setProgressProvider(new ProgressProvider(this::getProgress));

        // The continue-in-background option is hidden, leaving abort, which dismisses, as the only
        // way out.
        ViewFinder.find(view, R.id.share_dialog_continue_in_background).setVisibility(View.GONE);
        ViewFinder.find(view, R.id.share_dialog_abort).setOnClickListener(this::onAbortClicked);
    }

    private void onAbortClicked(View view) {
        dismiss();
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
        // A false result from the loader dismisses the dialog without setting a result.
        if (!data) {
            dismiss();
            return;
        }

        final List<Uri> mediaUris = getMediaUris();
        final Intent intent = new Intent();
        // Read access is granted on the URIs for whoever receives the result.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // One URI goes in the intent data. Two or more go in ClipData with a text/uri-list type,
        // the first as the initial item. With none, the method returns and the activity stays
        // open.
        switch (mediaUris.size()) {
            case 0:
                return;
            case 1:
                intent.setData(mediaUris.get(0));
                break;
            default:
                final Iterator<Uri> uris = mediaUris.iterator();
                final ClipData clipData = new ClipData(null, new String[] { "text/uri-list" }, new ClipData.Item(uris.next()));

                while (uris.hasNext()) {
                    clipData.addItem(new ClipData.Item(uris.next()));
                }

                intent.setClipData(clipData);
        }

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public static class ShareUriLoader extends AsyncItemLoader<Boolean>  {

        public final MediaDownloader downloader;

        /**
         * Creates a loader that downloads the given media items.
         *
         * @param context      the context
         * @param mediaItemIds the Media item IDs
         */
        public ShareUriLoader(Context context, long[] mediaItemIds) {
            super(context);
            // The downloader belongs to this loader: it is created here, attached to the download
            // queue in the background, and disposed on reset.
            downloader = new MediaDownloader(mediaItemIds);
        }

        public float getProgress() {
            return (float) downloader.getProgress();
        }

        @Override
        public Boolean loadInBackground(Boolean arg, int state) {
            // Attaches the downloader to the download queue before running it. download blocks
            // this worker thread, and its return value becomes the loader result.
            Analytics.getInstance(getContext()).getDownloadQueue().attach(downloader);
            return downloader.download();
        }

        @Override
        public void onReset() {
            super.onReset();
            downloader.dispose();
        }
    }
}

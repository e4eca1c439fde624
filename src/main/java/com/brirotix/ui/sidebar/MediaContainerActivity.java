/*
 * Shows or hides the placeholder view from the presenter's state: resuming registers this activity
 * as a listener on presenter2 and refreshes at once, pausing unregisters it, and data-ready
 * notifications from presenter2 refresh it again. The three fields are used without null checks,
 * so subclasses must set them before onResume.
 */
package com.brirotix.ui.sidebar;

import android.view.View;

import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.UploadStatusActivity;

import unnamed.ArtistPlaybackController;
import unnamed.Notifier2;

/**
 * Base activity that shows or hides a placeholder view and its message depending on the state of its presenter.
 */
public abstract class MediaContainerActivity extends UploadStatusActivity {

    public View placeholderView;

    public TextView messageView;

    public ArtistPlaybackController presenter2;

    @Override
    public void onDataReady(final Notifier2 notifier) {
        super.onDataReady(notifier);
        // Compared by identity, so notifications from any other source leave the placeholder
        // untouched.
        if (notifier == presenter2) {
            updatePlaceholder();
        }
    }

    public boolean isPlaceholderVisible() {
        return placeholderView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter2.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter2.addListener(this);
        updatePlaceholder();
    }

    private void updatePlaceholder() {
        // The message text is set whether or not the placeholder is shown.
        placeholderView.setVisibility(presenter2.hasState() ? View.VISIBLE : View.GONE);
        messageView.setText(presenter2.getEmptyMessageRes());
    }
}

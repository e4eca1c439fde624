/*
 * Callbacks a presenter uses to move an image screen through its states, from loading and progress
 * to content, error, retry and empty, plus saving and restoring state in a Bundle and closing.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ImagePickerView extends BaseView {
	void restoreState(Bundle savedInstanceState);

	void saveState(Bundle savedInstanceState);

	void showContent();

	void showImage(@NonNull Uri uri);

	void showDetails(@NonNull MediaDetails mediaItemInfo);

	void showLoading();

	void hideLoading();

	void showError();

	void showState(@NonNull PlaybackControls state);

	void showRetry();

	void showEmpty();

	void close();

	void showProgress();

	void dismiss();

	void onStop();

	void hideKeyboard();
}

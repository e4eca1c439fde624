package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ProgressBar;

/**
 * The share progress dialog that ShareDialogBase describes, wired to the app's share store and
 * share callbacks and to the share_dialog layout: the abort button aborts the share, the continue
 * button leaves it running in the background.
 */
public final class ShareDialogBase_ extends ShareDialogBase {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ShareDialogBase_ build() {
            return new ShareDialogBase_();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        controller = ShareServiceHelper.getInstance(requireContext());
        presenter = ContextHolder2.getInstance(requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) ViewFinder.find(view, R.id.share_dialog_progress);
        ViewFinder.find(view, R.id.share_dialog_abort).setOnClickListener(v -> refreshIfResumed());
        ViewFinder.find(view, R.id.share_dialog_continue_in_background).setOnClickListener(v -> dismissIfResumed());
        setupProgress();
    }
}

package com.brirotix.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.ContextHolder2;
import unnamed.ShareDialogBase;
import unnamed.ShareServiceHelper;

/**
 * The share progress dialog that ShareDialogBase.showShareDialog opens: ShareDialogBase with its
 * sharing service helper, its share requests and its views (share_dialog) set.
 */
public final class ShareDialogFragment_ extends ShareDialogBase {

    public static ShareDialogFragment_.Builder builder() {
        return new ShareDialogFragment_.Builder();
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

    /** Abort stops the share; continue leaves it running in the background. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.share_dialog_progress);
        view.findViewById(R.id.share_dialog_abort).setOnClickListener(v -> refreshIfResumed());
        view.findViewById(R.id.share_dialog_continue_in_background).setOnClickListener(v -> dismissIfResumed());
        setupProgress();
    }

    public static class Builder {
        public ShareDialogFragment_ build() {
            return new ShareDialogFragment_();
        }
    }
}

/*
 * Base activity that tracks uploads while started. onStart binds to the upload notification
 * service and observes the upload-status content URI, and onStop undoes both. A connection change
 * or a content change calls requestUpdate. The getters read through the bound binder and return -1
 * or EdgeInsets.EMPTY while it is null.
 */
package com.brirotix.ui.components;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.IBinder;

import com.brirotix.provider.ProviderContract;
import com.brirotix.uploads.UploadNotificationService;

import unnamed.EdgeInsets;
import unnamed.Handlers;
import unnamed.UploadServiceBinder;

public class UploadStatusActivity extends BriroTixActivity {
    public UploadServiceBinder uploadService;
    public final ContentObserver uploadObserver = new ContentObserver(Handlers.main()) {
        @Override public void onChange(boolean selfChange) {
            requestUpdate();
        }
    };
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            setUploadService((UploadServiceBinder) service);
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            setUploadService(null);
        }
    };

    public ProgressBar.ProgressProvider getProgressSupplier() {
        // The suppliers read the binder on each call instead of capturing it, so they reflect
        // later connects and disconnects.
        return this::getUploadProgress;
    }

    public ProgressBar.ProgressProvider progressSupplierForId(long id) {
        return () -> progressForId(id);
    }

    public EdgeInsets getUploadStatus() {
        return uploadService != null ? uploadService.getState() : EdgeInsets.EMPTY;
    }

    public UploadServiceBinder getUploadService() {
        return uploadService;
    }

    public boolean isUploadActive(long id) {
        return uploadService != null && uploadService.isUploading(id);
    }

    public final float getUploadProgress() {
        // -1 signals that no service is bound; progressForId uses the same value.
        return uploadService != null ? (float) uploadService.getOverallProgress() : -1;
    }

    public final float progressForId(long callbackId) {
        return uploadService != null ? (float) uploadService.getProgressFor(callbackId) : -1;
    }

    public void setUploadService(UploadServiceBinder uploadService) {
        // Every connect and disconnect triggers requestUpdate, so the UI refreshes with the new
        // binder or its absence.
        this.uploadService = uploadService;
        requestUpdate();
    }

    // Activity lifecycle

    @Override public void onStart() {
        super.onStart();
        bindService(UploadNotificationService.createIntent(this), serviceConnection, BIND_AUTO_CREATE);
        // notifyForDescendants is false, so only changes reported on this exact URI reach
        // uploadObserver.
        getContentResolver().registerContentObserver(ProviderContract.UploadStatusContract.CONTENT_URI,
                false, uploadObserver);
    }

    @Override public void onStop() {
        super.onStop();
        unbindService(serviceConnection);
        getContentResolver().unregisterContentObserver(uploadObserver);
    }
}

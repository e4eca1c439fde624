/*
 * Launches and runs a media picker screen, either for this app's own callers through the static
 * intent builders or for outside apps sending GET_CONTENT or PICK. Every entry route ends with an
 * "args" bundle on the intent holding a mode and a type value. createChildFragment hands that
 * bundle to a FilePickerFragment, which calls back into close and onConfirm. onResume sends a
 * logged-out user to the login screen, and handleLoginResult finishes the picker if login still
 * fails. On confirm, returnSelectedItems splits the chosen items into local and cloud ids and
 * builds a result intent shaped by the mode.
 */
package com.brirotix.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.Analytics;
import unnamed.LoginSession;
import unnamed.ItemIdIntents;
import unnamed.MediaItem2;
import unnamed.MediaPickerFragment;
import unnamed.PickerMappings;
import unnamed.ProtectItemsEvent;
import unnamed.ProtectParams;
import unnamed.RoutedFragment;
import unnamed.StickerTimeline;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.Utilities;
import unnamed.ViewFinder;

public class FilePickerActivity extends ActionBarActivity implements FilePickerFragment.FilePickerListener {

    /**
     * Mode used by startGalleryPicker; the other entry points pass their mode numbers inline.
     */
    private static final int GENERAL_MODE = 1;

    /**
     * Created while the activity object is constructed, so it already exists when onResume first
     * launches the login screen; its result goes to handleLoginResult.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = ActivityResultHelper.Companion.registerActivityResult(this, this::handleLoginResult);

    /**
     * The mode is stored as given, and "type" is derived from it by PickerMappings.getSortOrder.
     * actionBuilder is added only when non-null, so a reader of "args" finds the key absent rather
     * than null-valued. For example, startAlbumPicker yields args {mode=5, type=getSortOrder(5)}.
     */
    public static Intent createPickerIntent(Context context, Bundle actionBuilder, int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("type", PickerMappings.getSortOrder(mode));

        if (actionBuilder != null) {
            args.putBundle("actionBuilder", actionBuilder);
        }

        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra("args", args);

        return intent;
    }

    /**
     * Returns the intent without starting it, so the caller can launch it for a result. The mode
     * 11 and 12 branches of returnSelectedItems are the ones that put data into that result.
     */
    public static Intent getPickerIntent(RoutedFragment attachTo) {
        return getPickerIntent(attachTo, null);
    }

    public static Intent getPickerIntent(RoutedFragment attachTo, Bundle actionBuilder) {
        return createPickerIntent(attachTo.getContext(), actionBuilder, 11);
    }

    public static Intent getProtectedPickerIntent(RoutedFragment attachTo) {
        return createPickerIntent(attachTo.getContext(), null, 12);
    }

    /**
     * Starts through the host activity with startActivity, so no result comes back to the caller.
     */
    public static void startPicker(RoutedFragment attachTo, Bundle actionBuilder, int mode) {
        Intent intent = createPickerIntent(attachTo.getContext(), actionBuilder, mode);
        attachTo.getActivity().startActivity(intent);
    }

    public static void startDefaultPicker(RoutedFragment attachTo, Bundle actionBuilder) {
        startPicker(attachTo, actionBuilder, 3);
    }

    public static void startAlbumPicker(RoutedFragment attachTo, Bundle actionBuilder) {
        startPicker(attachTo, actionBuilder, 5);
    }

    public static void startDocumentPicker(RoutedFragment attachTo, Bundle actionBuilder) {
        startPicker(attachTo, actionBuilder, 8);
    }

    public static void startGalleryPicker(Activity attachTo) {
        Intent intent = createPickerIntent(attachTo, null, GENERAL_MODE);
        attachTo.startActivity(intent);
    }

    /**
     * Runs when the login screen returns; the picker stays open only if isLoggedIn now holds,
     * otherwise it finishes. UnitValue.INSTANCE is returned because the callback must yield a
     * value.
     */
    private UnitValue handleLoginResult(UpdateResult result) {
        if (!isLoggedIn()) {
            finish();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * cancelled selects RESULT_CANCELED rather than RESULT_OK; no data intent is attached.
     */
    public final void finishPicker(boolean cancelled) {
        setResultAndFinish(cancelled, null);
    }

    /**
     * Assumes the child fragment is a MediaPickerFragment. With no StickerTimeline route there is
     * nothing to read, so the picker finishes with RESULT_OK and no data.
     */
    private void returnSelectedItems() {
        MediaPickerFragment fragment = (MediaPickerFragment) getChildFragment();

        StickerTimeline stickerTimeline = (StickerTimeline) fragment.getChildRoute();
        if (stickerTimeline == null) {
            finishPicker(false);
            return;
        }

        List<MediaItem2> items = stickerTimeline.getItems();

        // Both lists are sized for the whole selection, since either one may receive every item.
        ArrayList<Long> localIdentifiers = new ArrayList<>(items.size());
        ArrayList<Long> cloudIdentifiers  = new ArrayList<>(items.size());

        for (MediaItem2 item : items) {
            // items without an owner are local ones
            if (item.getOwnerId() == -1L) {
                localIdentifiers.add(item.getLocalId());
            } else {
                cloudIdentifiers.add(item.getLocalId());
            }
        }

        int mode = fragment.getMode();
        Intent intent;

        // Only modes 12 and 11 produce data; any other mode takes the default and returns
        // RESULT_OK with a null intent.
        switch (mode) {
            case 12:
                // Mode 12 uses only the local ids and leaves cloud ids out of the params. The
                // params are both tracked as an analytics event and returned under
                // "protectParams".
                ProtectParams protectParams = new ProtectParams.Builder()
                    .setItemIds(Utilities.toLongArray(localIdentifiers))
                    .build();

                Analytics.getInstance(this).getTracker().track(new ProtectItemsEvent(protectParams));

                intent = new Intent();
                intent.putExtra("protectParams", protectParams);
                break;

            // Mode 11 returns a single id: the first local id if there is one. Otherwise it uses
            // the first item's cloud id, or, when that is null, the first cloud identifier's local
            // id. With no items the intent is returned empty.
            case 11: {
                intent = new Intent();

                if (!localIdentifiers.isEmpty()) {
                    ItemIdIntents.putMediaItemId(intent, localIdentifiers.get(0));
                } else if (!cloudIdentifiers.isEmpty()) {
                    Long cloudId = items.get(0).getCloudId();
                    if (cloudId != null) {
                        ItemIdIntents.putCloudId(intent, cloudId);
                    } else {
                        ItemIdIntents.putMediaItemId(intent, cloudIdentifiers.get(0));
                    }
                }

                break;
            }

            default:
                intent = null;
                break;
        }

        setResultAndFinish(false, intent);
    }

    public final void setResultAndFinish(boolean cancelled, Intent intent) {
        int resultCode = cancelled ? RESULT_CANCELED : RESULT_OK;
        setResult(resultCode, intent);
        finish();
    }

    //region GET_CONTENT protocol analysis

    public final int mimeTypesToFlags(String[] types) {
        int result = 0;
        for (String type : types) {
            if (type.startsWith("image/")) {
                result |= 1;
            } else if (type.startsWith("video/")) {
                result |= 2;
            } else if (type.startsWith("*/")) {
                result = -1;
            }
        }

        return result;
    }

    public final int getTypeFlags(Intent intent) {
        int result = 0;

        String genericType = intent.getType();
        if (genericType != null) {
            result |= mimeTypesToFlags(genericType.split(","));
            result |= mimeTypesToFlags(genericType.split(";"));
            result |= mimeTypesToFlags(genericType.split("\\|"));
        }

        String[] extraMimeTypes = intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        if (extraMimeTypes != null) {
            result |= mimeTypesToFlags(extraMimeTypes);
        }

        // A data URI equal to the external images or video collection adds the same bit as the
        // matching MIME type.
        Uri data = intent.getData();
        if (data != null) {
            if (data.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                result |= 1;
            } else if (data.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                result |= 2;
            }
        }

        return result;
    }

    //endregion

    public final boolean isLoggedIn() {
        LoginSession futureSelf = LoginSession.getInstance(this);
        return futureSelf.isLoggedIn() || futureSelf.hasPendingAccount();
    }

    public final void onNavigationClicked(View view) {
        onBackPressed();
    }

    //----------------------------------------------------------------------------------------------
    // Listener
    //----------------------------------------------------------------------------------------------

    @Override
    public void close() {
        finishPicker(true);
    }

    @Override
    public RoutedFragment createChildFragment(String tag) {
        // "args" is read here, so for GET_CONTENT and PICK requests onCreate must already have
        // replaced it. The activity also becomes the fragment's callback.
        if ("CHILD_FRAGMENT".equals(tag)) {
            Bundle bundleArgs = getIntent().getBundleExtra("args");

            FilePickerFragment fragment = new FilePickerFragment();
            fragment.setCallback(this);
            fragment.setArguments(bundleArgs);
            return fragment;
        }

        return super.createChildFragment(tag);
    }

    @Override
    public void onConfirm() {
        returnSelectedItems();
    }

    @Override
    public void onBackPressed() {
        // When the child is busy, the back press is left to it and the picker stays open.
        if (getChildFragment().isChildBusy()) {
            // RoutedFragment has swallowed the backPressed event in some way
            return;
        }

        finishPicker(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests from outside apps carry no "args" bundle, so one is built here. It holds mode
        // 10 when EXTRA_ALLOW_MULTIPLE is true, else 9, and the type bits from getTypeFlags. Any
        // existing "args" extra is overwritten.
        if (getIntent() != null
                && (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())
                        || Intent.ACTION_PICK.equals(getIntent().getAction()))) {
            Bundle args = new Bundle();
            boolean allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            args.putInt("mode", allowMultiple
                    ? 10
                    : 9);
            args.putInt("type", getTypeFlags(getIntent()));
            getIntent().putExtra("args", args);
        }

        setContentView(R.layout.activity_with_action_bar);

        ActionBar actionBar = ViewFinder.find(this, R.id.action_bar);
        setActionBar(actionBar);
        getActionBarView().setNavigationBtnClickListener(this::onNavigationClicked);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a logout while the picker was in the background also brings
        // up the login screen.
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("skip_autoupload_tip", true);
            loginLauncher.launch(intent);
        }
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();

        // Switching creates the child through createChildFragment with "CHILD_FRAGMENT"; only
        // after that can the page style be applied to the action bar.
        switchChildFragment("CHILD_FRAGMENT");

        MediaPickerFragment fragment = (MediaPickerFragment) getChildFragment();
        if (fragment != null) {
            fragment.setPageStyle(getActionBarView());
        }
    }
}

/*
 * Edits a photo. The tool list opens tool screens in the menu fragment, and the open tool
 * (pendingSource) supplies an EditingItem that commitPendingSource applies and pushes onto
 * undoStack. Undo and redo move items between undoStack and redoStack, then reload the image from
 * the source path and replay the remaining edits. A composite edit is a ListenerDispatcher kept in
 * undoStack that collects the items that follow it, so they undo as one. In wallpaper-crop mode
 * (locked) the tools are hidden and undo and redo are refused, while Builder resolves the files
 * and starts the activity.
 */
package com.brirotix.imageediting;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.imageediting.ui.ImageFragment;
import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.ColorCompat;
import unnamed.CropOption;
import unnamed.DiscardChangesDialog;
import unnamed.EditingItem;
import unnamed.EditingTool;
import unnamed.EditorToolOpener;
import unnamed.FileIdColumn;
import unnamed.FormattedText2;
import unnamed.FragmentFactories;
import unnamed.FragmentSpec;
import unnamed.ImageEditingMenuAdapter;
import unnamed.ImageEditingFragment;
import unnamed.ImageEditingUndoRedo;
import unnamed.ItemCountCallback;
import unnamed.ListenerDispatcher;
import unnamed.MediaFileUtils;
import unnamed.MediaItem2;
import unnamed.MediaItemArgs;
import unnamed.MediaItemQueries;
import unnamed.MenuActions;
import unnamed.ObjectUtils;
import unnamed.QueryBuilder;
import unnamed.RoutedFragment;
import unnamed.SaveImageTask;
import unnamed.TipPreferences;
import unnamed.Logger5;

public class ImageEditingActivity extends NotificationActivity implements ImageEditingUndoRedo.UndoRedoState {

    /**
     * While non-null, commitPendingSource adds new items to this group instead of pushing them
     * onto undoStack; the group is itself an element of undoStack.
     */
    public ListenerDispatcher compositeEdit;
    public RoutedFragment menuFragment;
    /**
     * The tool currently attached to the image; its item is what commitPendingSource records.
     */
    public EditingTool pendingSource;
    /**
     * Newest edit at the end, while redoStack holds the most recently undone edit first.
     */
    public LinkedList<EditingItem> undoStack = new LinkedList<>();
    public LinkedList<EditingItem> redoStack = new LinkedList<>();
    public ImageFragment imageFragment;
    public Toast toast;
    public boolean fragmentReady = false;
    public boolean showUndoTip = true; // show once
    /**
     * Set from the builder's crop-for-wallpaper flag; it blocks undo, redo and removeLastEdit and
     * hides the tool list.
     */
    public boolean locked = false;
    public MediaItemArgs builder;


    private void bindSidebarListener() {
        setActionBar((ActionBar) findViewById(R.id.action_bar));
        // The navigation button behaves exactly like the back key.
        getActionBarView().setNavigationBtnClickListener(this::onNavigationClick);
    }

    /**
     * A new edit empties redoStack. When applyCurrentFilter rejects the item with
     * IllegalArgumentException, redoStack is still cleared but nothing is recorded. With toRedo
     * false, the tool is also released and replaced by the undo/redo handler.
     */
    public void commitPendingSource(boolean toRedo) {
        if (pendingSource != null) {
            EditingItem editingItem = pendingSource.getItem();
            if (editingItem != null) {
                try {
                    imageFragment.applyCurrentFilter(editingItem);
                    redoStack.clear();
                    if (compositeEdit != null) compositeEdit.addListener(editingItem);
                    else undoStack.add(editingItem);
                } catch (IllegalArgumentException ignored) {
                    redoStack.clear();
                }
            }

            if (!toRedo) {
                // pendingSource is nulled before setPendingSource, so that call does not run
                // clearPendingSource on the tool just unregistered.
                pendingSource.unregister();
                pendingSource = null;
                // With no tool open, a swipe on the photo undoes or redoes.
                setPendingSource(new ImageEditingUndoRedo(this));
            }
        }
    }

    /**
     * Unlike undo, the dropped edit is not kept for redo; the image is rebuilt from the source
     * path with the remaining edits.
     */
    public void removeLastEdit() {
        if (!undoStack.isEmpty() && !locked) {
            compositeEdit = null;
            undoStack.removeLast();
            imageFragment.loadImage(builder.getSourcePath(), undoStack);
            requestUpdate();
        }
    }

    public void clearCompositeEdit() {
        compositeEdit = null;
    }

    @Nullable
    public ListenerDispatcher getCompositeEdit() {
        return compositeEdit;
    }

    /**
     * Returns the source path, the file the edits are replayed onto, not builder.getOutputPath().
     */
    public String getOutputPath() {
        return builder.getSourcePath();
    }

    public boolean hasUndo() {
        return !undoStack.isEmpty();
    }

    @Override
    public void onBackPressed() {
        // When menuFragment.isInRouteChain() is true the back press ends here. Otherwise unsaved
        // edits raise the discard dialog, and only an empty undoStack lets the activity close.
        if (menuFragment.isInRouteChain()) return;

        if (!undoStack.isEmpty()) {
            DiscardChangesDialog.show(getSupportFragmentManager());
        } else super.onBackPressed();
    }

    public final void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TipPreferences tipPreferences = new TipPreferences(this);

        // Read from the bundle that Builder.start stores under EXTRA_BUILDER; it provides the
        // source path and the locked flag.
        builder = new MediaItemArgs(getIntent().getBundleExtra("EXTRA_BUILDER"));

        setContentView(R.layout.a_edit_photo);
        bindSidebarListener();

        // Restored before the image fragment loads, so loadImage replays the edits made before
        // recreation.
        if (savedInstanceState != null) {
            List<EditingItem> editingItems = (List<EditingItem>) savedInstanceState.getSerializable("extraEdits");
            if (editingItems != null) undoStack  = new LinkedList<>(editingItems);

            List<EditingItem> redoItems = (List<EditingItem>) savedInstanceState.getSerializable("extraEditsToRedo");
            if (redoItems != null) redoStack = new LinkedList<>(redoItems);

            compositeEdit = (ListenerDispatcher) savedInstanceState.getSerializable("extraCompositeEdit");
            int compositeIndex = savedInstanceState.getInt("extraCompositeEditIndex", -1);
            // The composite edit is relinked to the undoStack element at its saved index, so later
            // addListener calls change the item undoStack holds rather than a separately restored
            // copy; for example, index 1 in [A, group] picks the group. An index of -1, or one
            // beyond the stack, keeps the restored object.
            if (compositeEdit != null && compositeIndex >= 0 && compositeIndex < undoStack.size()) {
                compositeEdit = (ListenerDispatcher) undoStack.get(compositeIndex);
            }
            showUndoTip = savedInstanceState.getBoolean("extraShowUndoTip");
        }
        menuFragment = (RoutedFragment) getSupportFragmentManager().findFragmentById(R.id.image_editing_menu_root);
        menuFragment.setPageStyle(getActionBarView());
        imageFragment = (ImageFragment) getSupportFragmentManager().findFragmentById(R.id.image_editing_main_fragment);
        imageFragment.loadImage(builder.getSourcePath(), undoStack);
        imageFragment.setImageLoadListener(this::onFragmentReady);

        // Must be set before bindTools, which hides the tool list when locked, and before the tip
        // checks below.
        locked = builder.isCropForWallpaper();
        bindTools();

        // The tip needs the stored counter below 3 and increments it on each showing; it never
        // shows in locked mode.
        if (showUndoTip && tipPreferences.getImageEditorUndoTipCounter() < 3 && !locked) {
            showUndoTip = false;
            tipPreferences.incrementImageEditorUndoTipCounter();
            showUndoTip();
        }
        // The hint flag is cleared before the toast, so the hint appears only once.
        if (locked && tipPreferences.isShowCropHint()) {
            tipPreferences.setShowCropHint(false);
            showToast(R.string.image_editing_wallpaper_crop_toast, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The tools under the menu (FragmentFactories' screens): a tap commits the open screen's edit
     * and opens the tool's screen in the menu's route. The wallpaper crop offers none.
     */
    public final void bindTools() {
        // Meme and sticker fire no event on opening; the other ten tools call their
        // EditorToolOpener method.
        CropOption[] tools = {
                tool(R.string.image_editing_title_adjust, FragmentFactories.FilterFactories::effectsFragment, EditorToolOpener::openAdjustTool),
                tool(R.string.image_editing_title_effects, FragmentFactories.EffectFactories::effectsListFragment, EditorToolOpener::openEffectsTool),
                tool(R.string.image_editing_title_draw, FragmentFactories::drawFragment, EditorToolOpener::openDrawTool),
                tool(R.string.image_editing_title_text, FragmentFactories::textToolFragment, EditorToolOpener::openTextTool),
                tool(R.string.image_editing_title_meme, FragmentFactories::memeFragment, () -> { }),
                tool(R.string.image_editing_title_frames, FragmentFactories.FrameFactories::frameFragment, EditorToolOpener::openFramesTool),
                tool(R.string.image_editing_title_sticker, FragmentFactories::stickerFragment, () -> { }),
                tool(R.string.image_editing_title_rotate, FragmentFactories::rotateFragment, EditorToolOpener::openOrientationTool),
                tool(R.string.image_filter_red_eye, FragmentFactories::redEyeFragment, EditorToolOpener::openRedEyeTool),
                tool(R.string.image_filter_vignette, FragmentFactories::vignetteFragment, EditorToolOpener::openVignetteTool),
                tool(R.string.image_filter_sharpen, FragmentFactories::sharpenFragment, EditorToolOpener::openSharpnessTool),
                tool(R.string.image_filter_blur, FragmentFactories::gaussianBlurFragment, EditorToolOpener::openBlurTool),
        };
        // A horizontal strip of tools, hidden entirely in locked mode.
        RecyclerView list = findViewById(R.id.image_editing_tools);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new ImageEditingMenuAdapter(tools));
        list.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    public final CropOption tool(@StringRes int title, Supplier<FragmentSpec> screen, Runnable event) {
        // Each tap first commits the current tool with toRedo false, then runs the tool's event
        // and hands a fresh screen from the supplier to the menu fragment.
        return new CropOption(FormattedText2.ofResource(title), null, (view, option) -> {
            commitPendingSource(false);
            event.run();
            menuFragment.removeFromHost(screen.get());
        }, () -> false);
    }

    public final void onFragmentReady() {
        // Attaches a tool that was set before the image loaded. fragmentReady is set on the first
        // load, so later tools are attached by setPendingSource.
        if (!fragmentReady && pendingSource != null) {
            imageFragment.attachTool(pendingSource);
        }
        fragmentReady = true;
        // The screen on top of the menu's route learns that the image is in.
        RoutedFragment screen = menuFragment;
        while (screen.getChildRoute() != null) screen = screen.getChildRoute();
        if (screen instanceof ImageEditingFragment) ((ImageEditingFragment) screen).onImageLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locked mode puts FragmentFactories.emptyFragmentFor() in the menu on every resume.
        if (locked) {
            menuFragment.removeFromHost(FragmentFactories.emptyFragmentFor());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The composite edit is stored both on its own and as its position in undoStack
        // (lastIndexOf, -1 if absent), so onCreate can relink it.
        outState.putSerializable("extraEdits", undoStack);
        outState.putSerializable("extraEditsToRedo", redoStack);
        outState.putSerializable("extraCompositeEdit", compositeEdit);
        outState.putInt("extraCompositeEditIndex", compositeEdit != null ? undoStack.lastIndexOf(compositeEdit) : -1);
        // Always saved as false, so a recreated activity never shows the undo tip again.
        outState.putBoolean("extraShowUndoTip", false);
    }

    public void saveAndFinish() {
        // A save task runs only when there are edits or in locked mode. It runs on the thread
        // pool, and the activity returns the output path and finishes without waiting for it.
        if (!undoStack.isEmpty() || locked) {
            new SaveImageTask(undoStack, builder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        EditorToolOpener.openQuaternaryTool();
        Intent result = new Intent();
        result.putExtra("extraOutputPath", builder.getOutputPath());
        setResult(RESULT_OK, result);
        finish();
    }

    public boolean redo() {
        if (!redoStack.isEmpty() && !locked) {
            // Takes from the front, where undo puts the last undone edit; for example, after
            // undoing C and then B from [A, B, C], redo restores B first.
            EditingItem redoEditingItem = redoStack.removeFirst();
            undoStack.add(redoEditingItem);

            // A composite item holds several edits, so the image is rebuilt from the source; a
            // single item is applied on top of the current image.
            if (redoEditingItem instanceof ListenerDispatcher) {
                imageFragment.loadImage(builder.getSourcePath(), undoStack);
            } else {
                imageFragment.applyCurrentFilter(redoEditingItem);
            }

            requestUpdate();
            EditorToolOpener.openQuinaryTool();
            return true;
        }
        return false;
    }

    public void setPendingSource(EditingTool tool) {
        // Setting the tool already in place does nothing; otherwise the old tool is detached
        // first. Before the first image load the new tool is only stored, and onFragmentReady
        // attaches it.
        if (ObjectUtils.equalsNullSafe(tool, pendingSource)) return;
        if (pendingSource != null) clearPendingSource();
        pendingSource = tool;
        if (fragmentReady) imageFragment.attachTool(tool);
    }

    public void showToast(@StringRes int toastResId, int length) {
        showToastWithMargin(toastResId, length, 0);
    }

    public void showToastWithMargin(@StringRes int toastResId, int length, float verticalOffset) {
        // Cancelling the previous toast keeps rapid messages from queueing up.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, toastResId, length);
        // getView can return null, as it does for text toasts on newer Android versions; the
        // default look is then kept.
        View toastView = toast.getView();
        if (toastView != null) {
            TextView textView = toastView.findViewById(android.R.id.message);
            textView.setTextColor(ColorCompat.getColor(this, R.color.white));
            toastView.setBackgroundTintList(ColorStateList.valueOf(ColorCompat.getColor(this, R.color.accent_95)));
        }
        // The vertical margin is a fraction of the container height, so 0 keeps the default
        // position.
        toast.setMargin(0, verticalOffset);
        toast.show();
    }

    public void clearPendingSource() {
        if (pendingSource != null) {
            imageFragment.detachTool(pendingSource);
            pendingSource = null;
        }
    }

    public final void showUndoTip() {
        ToolTipDialogFragment fragment = ToolTipDialogFragment.newBuilder()
                .setTitle(FormattedText2.ofResource(R.string.image_editing_tip_title))
                .setText(FormattedText2.ofResource(R.string.image_editing_tip_description))
                .setLabelResId(R.string.tip_drive_feature_label)
                .setOkButtonResId(R.string.dialog_okay)
                .maxShows(5)
                .build();

        fragment.show(getSupportFragmentManager(), "UNDO_TIP_TAG");
    }

    /**
     * Opens a group only once and pushes it onto undoStack at once, so its items undo together; a
     * call while a group is open does nothing.
     */
    public void startCompositeEdit() {
        if (compositeEdit == null) {
            compositeEdit = new ListenerDispatcher();
            undoStack.add(compositeEdit);
        }
    }

    public boolean undo() {
        if (!undoStack.isEmpty() && !locked) {
            // Clearing the group keeps later edits from being added to an item that now lies in
            // redoStack.
            compositeEdit = null;
            EditingItem undoEditingItem = undoStack.removeLast();
            redoStack.addFirst(undoEditingItem);

            // Rebuilding from the source path is how the undone edit disappears; edits are never
            // reversed one by one.
            imageFragment.loadImage(builder.getSourcePath(), undoStack);
            requestUpdate();
            EditorToolOpener.openSenaryTool();

            return true;
        }
        return false;
    }

    public static class Builder {
        public Context context;
        public MediaItemArgs options;

        public Builder(Context context, @Nullable MediaItem2 mediaItem) {
            this.options = new MediaItemArgs();
            this.context = context;

            // Without a media item, or without its local id, the id is Long.MIN_VALUE, which start
            // treats as having no source.
            long mediaItemId = mediaItem != null && mediaItem.getLocalId() != null
                    ? mediaItem.getLocalId() : Long.MIN_VALUE;
            this.options.setSourceMediaItemId(mediaItemId);
            this.options.setEncodedOn(mediaItem != null ? mediaItem.getEncodedOn() : Long.MIN_VALUE);
        }

        public Builder setTargetId(long targetId) {
            options.setCollectionId(targetId);
            return this;
        }

        /**
         * Picks an output file for the input through MediaFileUtils.createOutputFile and stores
         * its absolute path only if that file is writable. A failed mkdirs is only logged and the
         * writability check then decides; returning false leaves the output path unset.
         */
        public final boolean writeOutput(String inputPath) {
            File inputFile = new File(inputPath);
            File outputFile = MediaFileUtils.createOutputFile(context, 1, inputFile);

            File outputFileParent = outputFile.getParentFile();
            if (!outputFileParent.exists()) if (!outputFileParent.mkdirs()) {
                Logger5.warn("ImageEditingActivity", "unable to create output folder: %s", outputFileParent.getAbsolutePath());
            }


            if (!MediaFileUtils.isFileWritable(outputFile)) {
                Logger5.info("ImageEditingActivity", "unable to write output file: %s", outputFile.getAbsolutePath());
                return false;
            }
            options.setOutputPath(outputFile.getAbsolutePath());

            return true;
        }

        public Builder setShowUndoTip(boolean showUndoTip) {
            // The flag goes to setCropForWallpaper, which onCreate reads as locked.
            options.setCropForWallpaper(showUndoTip);
            return this;
        }

        public Builder setReadOnlyFlag(boolean readOnly) {
            options.setFavorite(readOnly);
            return this;
        }

        /**
         * Starts the editor only when a local file path is found for the source id and writeOutput
         * succeeds; otherwise a can't-edit toast is shown and nothing starts.
         */
        public void start(FragmentActivity activity) {
            String filePath = null;

            if (options.getSourceMediaItemId() != Long.MIN_VALUE) {
                Uri uri = MediaItemQueries.mediaItemUri(options.getSourceMediaItemId());
                filePath = new QueryBuilder(activity, uri).queryString(FileIdColumn.LOCAL_FILE_PATH);
            }

            if (filePath != null && writeOutput(filePath)) {
                options.setSourcePath(filePath);
            } else {
                Toast.makeText(activity, activity.getString(R.string.image_editing_toast_cant_edit), Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(activity, ImageEditingActivity.class);
            intent.putExtra("EXTRA_BUILDER", options.getBundle());

            activity.startActivity(intent);

            ItemCountCallback callback = (ItemCountCallback) MenuActions.editAction().nextAt(1);
            callback.send();
        }
    }
}

/*
 * Abstract fragment that shows a media item's metadata and lets the user edit its caption.
 * onCreate reads the accent color, onCreateView inflates the layout, and onViewCreated binds the
 * views, sets up the editor and attaches listeners. That order matters, because each later step
 * writes to fields filled by bindViews. Subclasses decide what delete, edit start and stop, focus
 * changes and back navigation do. notifyListenersStart sets up the host toolbar with a delete
 * action on phones, while on tablets the fragment's own action bar is styled.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.TagsLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public abstract class MetadataFragment extends MediaInfoFragment
{
    /**
     * Every view field stays null until bindViews runs in onViewCreated, so any code that touches
     * them must run after that point.
     */
    public ActionBar actionBar;
    public TextView cameraFNumber;
    public TextView cameraMeteringMode;
    public View metadataSection;
    public View dateTakenContainer;
    public TextView dateTaken;
    public TextView cameraFlash;
    public View durationContainer;
    public TextView duration;
    public View collectionsSection;
    public TextView cameraLens;
    public TagsLayout tags;
    public ScrollView scrollView;
    public View bitrateContainer;
    public TextView bitrate;
    public View localPathContainer;
    public TextView localPath;
    public TextView locationContent;
    public View captionContentContainer;
    public TextView fileSize;
    public View collectionDelimiter;
    public View loadProgress;
    public TextView cameraWhiteBalance;
    public ICThumbnailView userPicture;
    public FrameLayout mapPlaceholder;
    public EditText captionEdit;
    public TextView cameraIso;
    public TextView cameraFocalLength;
    public TextView cameraExposureTime;
    public View cameraInfoSection;
    public View tagsSection;
    public View layout;
    public TextView fileDimensions;
    public View tagsDelimiter;
    public View captionEditContainer;
    public View previewLocationSection;
    public View userInfo;
    public TextView cameraOrientation;
    public TextView cameraModel;
    public TextView userName;
    public View captionEditButton;
    public View videoDataContainer;
    public TagsLayout collections;
    public TextView captionContent;
    public View fileDimensionsContainer;

    /**
     * Read in onCreate and used only by the tablet branch of notifyListenersStart.
     */
    public int accentColor;

    public View systemPanelBackground;

    /**
     * Created with the fragment but only placed into the toolbar on non-tablet layouts, and its
     * click ends in onDeleteRequested.
     */
    public ActionButton deleteAction = new ActionButton(R.layout.action_delete, this::onActionButtonClicked);

    /**
     * Depends on captionEdit, layout and tags already being bound.
     */
    private void initEditor()
    {
        captionEdit.setOnEditorActionListener(this::onEditorAction);

        // On phones the background is white or translucent white depending on the build, and tags
        // become manageable. On tablets the layout's own settings stay.
        if (!Utilities.isTabletResources(getResources()))
        {
            layout.setBackgroundColor(getResources().getColor(App.isInternalBuild()
                    ? R.color.white
                    : R.color.white_70));
            tags.setManageable(true);
        }
    }

    /**
     * Every lookup runs against the view returned from onCreateView. A field whose id is not found
     * is not checked here before use.
     */
    private void bindViews(View v)
    {
        actionBar = ViewFinder.find(v, R.id.action_bar);

        cameraMeteringMode = ViewFinder.find(v, R.id.metadata_camera_metering_mode);
        metadataSection = ViewFinder.find(v, R.id.metadata_main_section);
        dateTakenContainer = ViewFinder.find(v, R.id.metadata_date_taken_container);

        dateTaken = ViewFinder.find(v, R.id.metadata_date_taken);
        cameraFlash = ViewFinder.find(v, R.id.metadata_camera_flash);
        duration = ViewFinder.find(v, R.id.metadata_duration);
        collectionsSection = ViewFinder.find(v, R.id.metadata_collections_section);
        cameraLens = ViewFinder.find(v, R.id.metadata_camera_lens);
        tags = ViewFinder.find(v, R.id.metadata_tags);
        scrollView = ViewFinder.find(v, R.id.metadata_scroll);
        bitrateContainer = ViewFinder.find(v, R.id.metadata_bitrate_container);

        bitrate = ViewFinder.find(v, R.id.metadata_bitrate);
        localPathContainer = ViewFinder.find(v, R.id.metadata_local_path_container);
        localPath = ViewFinder.find(v, R.id.metadata_local_path);
        locationContent = ViewFinder.find(v, R.id.metadata_location_content);
        captionContentContainer = ViewFinder.find(v, R.id.metadata_caption_content_container);
        fileSize = ViewFinder.find(v, R.id.metadata_file_size);
        durationContainer = ViewFinder.find(v, R.id.metadata_duration_container);
        collectionDelimiter = ViewFinder.find(v, R.id.metadata_collection_delimiter);
        loadProgress = ViewFinder.find(v, R.id.metadata_load_progress);
        cameraWhiteBalance = ViewFinder.find(v, R.id.metadata_camera_white_balance);
        userPicture = ViewFinder.find(v, R.id.metadata_userpic);
        mapPlaceholder = ViewFinder.find(v, R.id.metadata_map_placeholder);
        captionEdit = ViewFinder.find(v, R.id.metadata_caption_edit);
        cameraIso = ViewFinder.find(v, R.id.metadata_camera_iso);
        cameraFocalLength = ViewFinder.find(v, R.id.metadata_camera_focal_length);
        cameraFNumber = ViewFinder.find(v, R.id.metadata_camera_f_number);
        cameraExposureTime = ViewFinder.find(v, R.id.metadata_camera_exp_time);
        cameraInfoSection = ViewFinder.find(v, R.id.metadata_camera_info_section);
        tagsSection = ViewFinder.find(v, R.id.metadata_tags_section);
        layout = ViewFinder.find(v, R.id.metadata_layout);
        fileDimensions = ViewFinder.find(v, R.id.metadata_file_dimensions);
        tagsDelimiter = ViewFinder.find(v, R.id.metadata_tags_delimiter);
        captionEditContainer = ViewFinder.find(v, R.id.metadata_caption_edit_container);
        previewLocationSection = ViewFinder.find(v, R.id.preview_location_section);
        userInfo = ViewFinder.find(v, R.id.metadata_user_info);
        cameraOrientation = ViewFinder.find(v, R.id.metadata_camera_orientation);
        cameraModel = ViewFinder.find(v, R.id.metadata_camera_model);
        userName = ViewFinder.find(v, R.id.user_name);

        captionEditButton = ViewFinder.find(v, R.id.metadata_caption_edit_button);
        videoDataContainer = ViewFinder.find(v, R.id.metadata_video_data_container);
        collections = ViewFinder.find(v, R.id.metadata_collections);
        captionContent = ViewFinder.find(v, R.id.metadata_caption_content);
        fileDimensionsContainer = ViewFinder.find(v, R.id.metadata_file_dimensions_container);

        systemPanelBackground = ViewFinder.find(v, R.id.system_panel_background_view);
        // The system panel background shows only on non-tablet resources.
        systemPanelBackground.setVisibility(Utilities.isTabletResources(getResources())
                ? View.GONE
                : View.VISIBLE);

        // The stop button is only wired to a listener and not kept in a field.
        View stopEditButton = ViewFinder.find(v, R.id.metadata_caption_edit_stop_button);
        stopEditButton.setOnClickListener(this::onStopEditClicked);
    }

    public abstract void onDeleteRequested();

    private void onActionButtonClicked(View v)
    {
        onDeleteRequested();
    }

    @Override
    public void onLocationLoaded(ValueHolder value)
    {
        // A missing holder and an empty value both show the "no location" string.
        if (value == null || StringUtils.isEmpty(value.getValue()))
        {
            locationContent.setText(getString(R.string.metadata_no_location));
        }
        else
        {
            locationContent.setTextString(value.getValue());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // bindViews must run first, because initEditor and bindListeners call methods on the
        // fields it sets.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initEditor();
        bindListeners();
    }

    public final boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event)
    {
        // Either the IME Done action or any Enter key event counts. The method returns true for
        // both the down and the up key event, so both are consumed, but saving happens only once.
        boolean actionCaught = (actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        if (actionCaught)
        {
            // key events arrive twice (down and up); only react once
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
            {
                setEditMode(false);
                // The text is trimmed, so input made only of spaces becomes empty and saveCaption
                // ignores it.
                saveCaption(v.getText().toString().trim());
            }
        }
        return actionCaught;
    }

    public final void onStopEditClicked(View v)
    {
        onEditStopRequested();
    }

    public final void onEditClicked(View v)
    {
        onEditRequested();
    }

    public abstract void onEditStopRequested();

    public abstract void onEditRequested();

    public final void onCaptionFocusChanged(View v, boolean hasFocus)
    {
        onEditFocusChanged(hasFocus);
    }

    public abstract void onEditFocusChanged(boolean hasFocus);

    public final void onNavigationClicked(View v)
    {
        // Clicks while the fragment is not active are dropped.
        if (isActive())
        {
            onNavigateBack();
        }
    }

    public abstract void onNavigateBack();

    public void setEditMode(boolean enable)
    {
        // The two containers swap visibility using INVISIBLE rather than GONE, so each keeps its
        // layout space and the section does not resize when switching.
        captionContentContainer.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        captionEditContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (enable)
        {
            captionEdit.requestFocus();
        }
        else
        {
            captionEdit.clearFocus();
        }
    }

    public final void saveCaption(String caption)
    {
        // Sends nothing when the caption is empty or equals metaData.title. The displayed text is
        // updated locally before the update request is sent.
        if (!StringUtils.isEmpty(caption) && !StringUtils.equal(metaData.title, caption))
        {
            captionContent.setText(caption);
            // The request is keyed by itemId from the parent fragment.
            new CaptionUpdate().setMediaItemId(itemId).setCaption(caption).send(getContext());
        }
    }

    /**
     * Must run after bindViews, since it uses captionEditButton, captionEdit and actionBar.
     */
    public final void bindListeners()
    {
        captionEditButton.setOnClickListener(this::onEditClicked);
        captionEdit.setOnFocusChangeListener(this::onCaptionFocusChanged);

        actionBar.setNavigationBtnClickListener(this::onNavigationClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        accentColor = ColorCompat.getColor(getContext(), R.color.accent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.f_metadata, container, false);
        return v;
    }

    @Override
    public void notifyListenersStart()
    {
        super.notifyListenersStart();

        // When the fragment is not visible to the user, only the parent's start logic runs and the
        // toolbar is not touched.
        if (!getUserVisibleHint())
        {
            return;
        }

        actionBar.collapse();

        if (!Utilities.isTabletResources(getResources()))
        {
            // On phones the toolbar comes from getDataSource and is shared with the host. It gets
            // a back icon, a title, the delete action and a background.
            ToolbarView dataSource = getDataSource();
            dataSource.setNavigationIcon(R.drawable.i_24_nav_back);
            dataSource.setTitle(R.string.metadata_title);
            dataSource.setActionButtons(deleteAction);
            dataSource.setBackgroundResource(R.drawable.default_action_bar_background);

            // The delete action is enabled only when metadata has loaded and its favorite flag is
            // set.
            deleteAction.setEnabled(metaData != null && metaData.favorite);
        }
        else
        {
            actionBar.setTitle(R.string.metadata_title);
            actionBar.setNavigationIcon(R.drawable.i_24_nav_cross, R.color.accent);
            // A resource id of 0 clears the action bar background.
            actionBar.setBackgroundResource(0);
            actionBar.setTextColor(accentColor);
        }
    }

    @Override
    public void notifyListenersStop()
    {
        super.notifyListenersStop();
        // Resets the action bar after the parent's stop logic, undoing the collapse and styling
        // done in notifyListenersStart.
        actionBar.reset();
    }
}

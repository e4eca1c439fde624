/*
 * Tag editing screen built on EditTagsFragment, with a chip input, a list of tag suggestions and a
 * done button. bindData lays out the list by hand. It puts a row for the typed text first, then
 * either one header filling the remaining height in edit mode, or a row for each unchosen tag that
 * matches the search. The done button shows only while hasChanges is true. When pressed, it saves
 * and then either navigates back or finishes the activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.EditableTagsLayout;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.listview.ListView;

public class TagEditFragment extends EditTagsFragment {
    /**
     * Starts as an empty controller so it is never null; onViewCreated replaces it with the one
     * attached to the list view.
     */
    public ListViewController<MediaSnapshot> tagsAdapter = ListViewController.empty();
    public boolean editMode;

    public BottomButtonView doneButton;
    public ScrollView tagsScrollView;
    public EditableTagsLayout tagsLayout;

    /**
     * Static accessor so the anonymous layout helper can read editMode.
     */
    public static boolean isEditMode(TagEditFragment fragment) {
        return fragment.editMode;
    }

    public String getHeaderText() {
        return null;
    }

    /**
     * Called by the done button: saves the changes and closes the editor (a returning editor is a
     * route of the drive settings, which it goes back to).
     */
    public void onTagsChanged() {
        saveTags();
        if (isReturning()) navigateBack(); else requireActivity().finish();
    }

    @Override
    public void onTagSubmitted(String input) {
        super.onTagSubmitted(input);
        tagsScrollView.scrollWhenLaidOut(130);
    }

    /**
     * Skipping equal values avoids rebuilding the tag list when nothing changed.
     */
    public void setEditMode(boolean visible) {
        // Ignore sets with same value.
        if (editMode != visible) {
            editMode = visible;
            refreshTags();
        }
    }

    private void onDoneClick(View view) {
        onTagsChanged();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // GONE rather than INVISIBLE, so the button takes no space while there is nothing to save.
        int visibility = hasChanges() ? View.VISIBLE : View.GONE;
        doneButton.setVisibility(visibility);
    }

    @Override
    public void refreshTags() {
        super.refreshTags();
        // Pushes the current tag names to the chip input before updating the list data.
        tagsLayout.setTagNames(getTagsByKey());

        tagsAdapter.addItem(getTagData());

        tagsAdapter.clearAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_tag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here. refreshTags and notifyListenersStart dereference these fields,
        // so they need onViewCreated to have run first.
        tagsLayout = (EditableTagsLayout) ViewFinder.find(view, R.id.midrive_tags_input_layout);
        tagsLayout.setListener(this);

        doneButton = (BottomButtonView) ViewFinder.find(view, R.id.manage_tags_done);
        doneButton.setOnClickListener(this::onDoneClick);

        tagsScrollView = (ScrollView) ViewFinder.find(view, R.id.midrive_tags_scroll_view);

        ListView listView = (ListView) ViewFinder.find(view, R.id.midrive_tag_list);

        TagRowBinder inputItem = new TagRowBinder(this);

        // Tag height = 32dp
        final int height = Utilities.dpToPx(getResources(), 32);

        HeaderBinder headerItem = new HeaderBinder(getHeaderText());

        tagsAdapter = listView.attachLayoutBuilder(new AnchorScrollHelper<MediaSnapshot>() {
            @Override
            public void bindData(LayoutState state, MediaSnapshot anchorData) {
                if (anchorData != null) {
                    int x = 0;
                    int y = 0;
                    ListViewMetrics bounds = state.config;

                    // Full width of layout
                    int width = bounds.width;
                    int layoutHeight = bounds.height;

                    String encodedSearchText = getEncodedSearchText();

                    boolean hasSearch = !StringUtils.isEmpty(encodedSearchText);
                    // The typed text becomes a temporary tag with id -1, drawn by the same row
                    // binder as real tags.
                    if (hasSearch) {
                        // Add input item
                        Tag itemTag = Tag.create(-1L, getSearchText(), encodedSearchText,
                                "", "", "");
                        state.addItem(inputItem, itemTag, x, y, width, height, 0);
                        y += height;
                    }
                    // Example: with a 96 px search row and a 500 px tall layout, the header gets
                    // 500 - 96 = 404 px.
                    if (isEditMode(TagEditFragment.this)) {
                        // Fill the remaining height with the header.
                        state.addItem(headerItem, null, x, y, width, layoutHeight - y, 0);
                    } else {
                        // Start with offset y.
                        for (Tag tag : anchorData.items) {
                            // Tags already chosen are left out of the suggestions.
                            if (!containsTag(tag)) {
                                if (hasSearch) {
                                    if (!tag.getNormalizedNameValue().contains(encodedSearchText)) {
                                        // Skip tags that do not match the search filter.
                                        continue;
                                    }
                                }
                                state.addItem(inputItem, tag, x, y, width, y + height, 0);
                                y += height;
                            }
                        }
                    }
                }
            }
        });
        // Focus is requested only on first creation, not when restoring saved state.
        if (savedInstanceState == null) {
            // Request focus on the tag input.
            tagsLayout.requestFocus();
        }
    }

    @Override
    public void onTagClicked(Tag item) {
        // Clicks are ignored while the fragment is not active.
        if (!isActive())
            return;

        String key = item.getNameValue();
        onTagSubmitted(key);

        // Reset the tag input control.
        tagsLayout.clearInput();
    }
}

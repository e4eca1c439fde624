/*
 * Keeps an editable tag list keyed by normalized name and mapped to display text. The list merges
 * tags loaded by a TagLoader (the snapshot's properties) with two sets of user edits, added and
 * removed. refreshTags rebuilds the list from these three sources, and every change callback calls
 * it before invalidate(). Edit state travels through Bundles via putStateInto and restoreState.
 * When no saved state exists, the "initialState" argument seeds it. saveTags either posts that
 * state back as an activity message or turns the edits into a MediaTagArgs request and dispatches
 * it.
 */
package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.components.EditableTagsLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Edits the tags of the items described by the "actionBuilder" argument.
 */
public class EditTagsFragment extends RoutedFragment
        implements LoaderManager.LoaderCallbacks<MediaSnapshot>, EditableTagsLayout.TagListener {
    /**
     * Tag data loaded for the edited items.
     */
    public MediaSnapshot tagData;
    /**
     * Normalized name to display value pairs.
     */
    public final LinkedHashMap<String, String> tagsByKey = new LinkedHashMap<>();
    /**
     * Normalized names of tags added by the user.
     */
    public final HashSet<String> addedTags = new HashSet<>();
    /**
     * Normalized names of tags removed by the user.
     */
    public final HashSet<String> removedTags = new HashSet<>();
    /*
     * Stores the current search key as provided to onInputTextChanged().
     */
    public String searchText;
    /**
     * Stores current search key, normalized.
     */
    public String encodedSearchText;

    @Override
    public void onInputTextChanged(CharSequence newText) {
        // Unchanged text returns early, so repeated notifications with the same text do not
        // rebuild the list.
        if (StringUtils.equal(searchText, newText)) {
            return;
        }
        searchText = newText.toString();
        // The search key is normalized with the same normalizeName used for tag keys, so it can be
        // compared directly against tagsByKey keys.
        encodedSearchText = ProviderContract.TagsContract.normalizeName(newText);
        refreshTags();
        invalidate();
    }

    @Override
    public void onTagSubmitted(String value) {
        // Trimming comes before the emptiness check, so whitespace-only input such as "  " becomes
        // "" and is ignored.
        value = value.trim();
        if (value.length() == 0) {
            return;
        }
        final String key = ProviderContract.TagsContract.normalizeName(value);
        // Moving the key from removed to added means a tag that was removed and then typed again
        // counts only as an addition.
        addedTags.add(key);
        removedTags.remove(key);
        // bring value to end of the list
        tagsByKey.remove(key);
        // LinkedHashMap keeps an existing key's position on put, so the earlier remove is what
        // moves it; the newest spelling also replaces the old display value.
        tagsByKey.put(key, value);

        refreshTags();
        invalidate();
    }

    /**
     * @see EditableTagsLayout.TagListener
     */
    @Override
    public void onTagRemoved(String value) {
        // The value is used as a key as-is, with no normalizeName call, so it must match a
        // tagsByKey key exactly.
        removedTags.add(value);
        addedTags.remove(value);
        tagsByKey.remove(value);

        refreshTags();
        invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state wins; only on first creation does the "initialState"
        // argument seed the edit sets.
        if (savedInstanceState == null) {
            savedInstanceState = getBundleArgument("initialState");
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        final LoaderManager lm = getLoaderManager();
        // The fragment is passed as the callbacks, so onCreateLoader builds the TagLoader and
        // onLoadFinished receives its snapshot.
        lm.initLoader(R.id.loader_edit_tags, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        putStateInto(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only when the request names exactly one media item; multi-item
        // selections are not refreshed.
        if (canRemove()) {
            final long[] ids = getSelectedIds();
            if (ids != null && ids.length == 1) {
                MiDriveActions.refreshMediaItem(getActivity(), ids[0]);
            }
        }
    }

    @Override
    public Loader<MediaSnapshot> onCreateLoader(int id, Bundle args) {
        final MediaTagArgs request = createActionBuilder();
        return new TagLoader(getActivity(), request);
    }

    @Override
    public void onLoadFinished(Loader<MediaSnapshot> loader, MediaSnapshot data) {
        // Replacing tagData and re-running refreshTags keeps the user's added and removed sets in
        // force across reloads.
        tagData = data;
        refreshTags();
        invalidate();
    }

    @Override
    public void onLoaderReset(Loader<MediaSnapshot> loader) {
        // nothing to do
    }

    public void onTagClicked(Tag tag) {

    }

    public MediaSnapshot getTagData() {
        return tagData;
    }

    public final void putStateInto(Bundle outState) {
        String[] tempKeys = new String[tagsByKey.size()];
        // Keys and values come from the same map in the same iteration order, so index n pairs
        // them up; e.g. {"summer"→"Summer"} gives ["summer"] and ["Summer"].
        final String[] selectedKeys = tagsByKey.keySet().toArray(tempKeys);

        tempKeys = new String[tagsByKey.size()];
        final String[] selectedTags = tagsByKey.values().toArray(tempKeys);

        tempKeys = new String[addedTags.size()];
        // This local array shadows the field, which is why the field is reached through this.
        final String[] addedTags = this.addedTags.toArray(tempKeys);

        tempKeys = new String[removedTags.size()];
        final String[] removedTags = this.removedTags.toArray(tempKeys);

        outState.putStringArray("selectedTagsKeys", selectedKeys);
        outState.putStringArray("selectedTagsValues", selectedTags);
        outState.putStringArray("addedTagsValues", addedTags);
        outState.putStringArray("removedTagsValues", removedTags);
    }

    public final void restoreState(Bundle savedInstanceState) {
        final String[] selectedKeys =
                savedInstanceState.getStringArray("selectedTagsKeys");
        final String[] selectedTags =
                savedInstanceState.getStringArray("selectedTagsValues");
        final String[] addedTags =
                savedInstanceState.getStringArray("addedTagsValues");
        final String[] removedTags =
                savedInstanceState.getStringArray("removedTagsValues");

        // Pairs are matched by index, and the values array must be at least as long as the keys
        // array. Entries are added to the existing map without clearing it first.
        if (selectedKeys != null && selectedTags != null) {
            for (int n = 0; n < selectedKeys.length; n++) {
                tagsByKey.put(selectedKeys[n], selectedTags[n]);
            }
        }
        if (addedTags != null) {
            Collections.addAll(this.addedTags, addedTags);
        }
        if (removedTags != null) {
            Collections.addAll(this.removedTags, removedTags);
        }
    }

    /**
     * Returns the cloud id of the edited item.
     */
    public long getActionId() {
        return createActionBuilder().getMiDriveId();
    }

    /**
     * Returns the ids of the edited media items.
     */
    public long[] getSelectedIds() {
        return createActionBuilder().getMediaItemIds();
    }

    /**
     * Returns true if the request has a cloud id.
     */
    public boolean canEdit() {
        return createActionBuilder().hasMiDriveId();
    }

    /**
     * Returns true if the request references media items.
     */
    public boolean canRemove() {
        return createActionBuilder().hasMediaItems();
    }

    /**
     * Each call builds a fresh MediaTagArgs from the "actionBuilder" argument, so the getters
     * above share no cached object.
     */
    public MediaTagArgs createActionBuilder() {
        final Bundle bundle = getBundleArgument("actionBuilder");
        return new MediaTagArgs(bundle);
    }

    public boolean isReturning() {
        // Defaults to false, so without this argument saveTags dispatches an edit request.
        return getBooleanArgument("returnState", false);
    }

    /**
     * Returns true if the specified tag is in the current tag list.
     */
    public boolean containsTag(Tag tag) {
        // Lookup uses the normalized name because tagsByKey keys are normalized.
        return tagsByKey.containsKey(tag.getNormalizedNameValue());
    }

    /**
     * Must be called every time {@link #tagData} changes or added/removed
     * set is updated.
     */
    public void refreshTags() {
        // drop tags that are neither added nor loaded, and tags the user removed
        Iterator<String> selectedTagsIterator = tagsByKey.keySet().iterator();
        while (selectedTagsIterator.hasNext()) {
            String key = selectedTagsIterator.next();
            // && binds tighter than ||, so a key is kept when it was added or loaded, and also not
            // removed. E.g. loaded {a,b}, added {c}, removed {b}: from {a,b,c} only b is dropped.
            if (addedTags.contains(key) || tagData != null && tagData.properties.containsKey(key)) {
                if (removedTags.contains(key)) {
                    selectedTagsIterator.remove();
                }
            } else {
                selectedTagsIterator.remove();
            }
        }
        // add tags user wants to use
        if (tagData != null && tagData.properties.size() != 0) {
            for (Map.Entry<String, String> propertyEntry : tagData.properties.entrySet()) {
                if (!removedTags.contains(propertyEntry.getKey()) && !tagsByKey.containsKey(propertyEntry.getKey())) {
                    tagsByKey.put(propertyEntry.getKey(), propertyEntry.getValue());
                }
            }
        }
    }

    public LinkedHashMap<String, String> getTagsByKey() {
        return tagsByKey;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getEncodedSearchText() {
        return encodedSearchText;
    }

    public final void saveTags() {
        if (isReturning()) {
            final Bundle result = new Bundle();
            putStateInto(result);
            sendActivityMessage(R.id.message_edited_tags, result);
        } else {
            final MediaTagArgs command = buildEditRequest();
            // A null request means nothing changed, so nothing is dispatched.
            if (command != null) {
                command.dispatch(getActivity());
            }
        }
    }

    public final MediaTagArgs buildEditRequest() {
        if (addedTags.size() == 0 && removedTags.size() == 0) {
            return null;
        }
        String[] actuallyAdded = addedTags.toArray(new String[addedTags.size()]);
        // Added keys are replaced by their display values where present; e.g. "summer" becomes
        // "Summer". A key with no listed value is sent as the key itself.
        for (int n = 0; n < actuallyAdded.length; n++) {
            String value = tagsByKey.get(actuallyAdded[n]);
            if (value != null) {
                actuallyAdded[n] = value;
            }
        }
        // Removed tags are sent as normalized keys, not display values.
        String[] actuallyRemoved = removedTags.toArray(new String[removedTags.size()]);
        final MediaTagArgs update = new MediaTagArgs(getBundleArgument("actionBuilder"));
        update.addTags(actuallyAdded);
        // Removals are sent only when there is a cloud id or exactly one item; other multi-item
        // requests carry additions only.
        if (update.hasMiDriveId() || update.getItemCount() == 1) {
            update.setRemoveTags(actuallyRemoved);
        }
        // The full current list is also sent, in display form and list order.
        update.setSelectedTags(getTagsByKey().values().toArray(new String[0]));
        return update;
    }

    /**
     * Returns true if any tag was added or removed.
     */
    public boolean hasChanges() {
        // A tag added and then removed ends up only in removedTags, so it still counts as a
        // change.
        return addedTags.size() != 0 || removedTags.size() != 0;
    }
}

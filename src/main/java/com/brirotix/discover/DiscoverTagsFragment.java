/*
 * Fragment for the tags section of the discover screen. It inflates its layout, hands tag lists to
 * a DiscoverGeneralTagsLayout, and starts the per-tag items activity when a tag is tapped. The
 * items activity is started through a launcher registered as a field. The launcher's result
 * callback runs the pending action read from the EventTracker settings, unless the host activity
 * is restoring its instance.
 */
package com.brirotix.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.AppActivity;
import com.brirotix.discover.tagitems.TabletDiscoverTagItemsActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.DiscoverGeneralTagsLayout;

import java.util.List;

import unnamed.ActivityResultLauncher;
import unnamed.ActivityResultHelper;
import unnamed.DiscoverSectionFragment;
import unnamed.EventTracker;
import unnamed.Keys;
import unnamed.OptionalText;
import unnamed.PendingAction;
import unnamed.Tag;
import unnamed.UnitValue;
import unnamed.UpdateResult;

public class DiscoverTagsFragment extends DiscoverSectionFragment {
    public DiscoverGeneralTagsLayout tagsLayout;
    public final ActivityResultLauncher<Intent> tagItemsLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::handleLauncherResult);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_discover_tags, container, false);
        setupViews(rootView);
        setTitleText(R.string.discover_title_tags);

        tagsLayout = rootView.findViewById(R.id.tags_layout);
        tagsLayout.setOnTagClickListener(this::openTagItems);

        return rootView;
    }

    public final void openTagItems(Tag tagInfo) {
        long tagId = tagInfo.getIdValue();
        Context context = getContext();
        Intent intent = TabletDiscoverTagItemsActivity.newIntent(context, tagId);
        tagItemsLauncher.launch(intent);
    }

    /**
     * The result value is not inspected. Any return from the items activity triggers
     * requireSignedIn, and the Unit value only satisfies the callback's return type.
     */
    private UnitValue handleLauncherResult(UpdateResult result) {
        requireSignedIn();
        return UnitValue.INSTANCE;
    }

    private void requireSignedIn() {
        // The cast assumes the host is an AppActivity; the pending action is skipped while that
        // activity reports it is restoring.
        AppActivity activity = (AppActivity) getActivity();
        if (!activity.isRestoringInstance()) {
            ((PendingAction) EventTracker.observeSettings().get(Keys.pendingAction())).run();
        }
    }

    public void showTags(List<Tag> tags, OptionalText tagNameStyle) {
        setEmptyState(tags.isEmpty());
        setItemCount(tags.size());

        tagsLayout.setTagNameStyleParams(tagNameStyle);
        // Old child views are cleared before the new data is applied. With an empty list the
        // layout is left without tags while setEmptyState(true) marks the section empty.
        tagsLayout.removeAllViews();
        tagsLayout.setTagsData(tags);
    }
}

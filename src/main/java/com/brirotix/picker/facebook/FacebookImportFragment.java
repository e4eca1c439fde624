/*
 * Album list fragment used for Facebook import. It keeps its own root view for view lookups and
 * binds the selection bar views once injection runs after the view is created. It carries the set
 * of selected ids across recreation under the "selection" key. Its builder returns it as the base
 * list type, with the collected arguments set, which is how the import activity creates it.
 */
package com.brirotix.picker.facebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;

import java.util.HashSet;

import unnamed.ArgsBuilder;
import unnamed.CacheManager3;
import unnamed.FacebookAlbumListFragment;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.ViewContainer;

public final class FacebookImportFragment
        extends FacebookAlbumListFragment
        implements ViewContainer, HasOnViewChangedListeners {

  public View rootView;
  public final FragmentInjector stateHelper = new FragmentInjector();

  public static FacebookImportFragmentBuilder builder() {
    return new FacebookImportFragmentBuilder();
  }

  private void initFromArgs(Bundle savedInstanceState) {
    FragmentInjector.registerListener(this);
    // importCallback and mediaPicker both come from CacheManager3.getInstance for the host
    // activity.
    importCallback = CacheManager3.getInstance(getActivity());
    mediaPicker = CacheManager3.getInstance(getActivity());
    restoreSelection(savedInstanceState);
  }

  private void restoreSelection(Bundle savedInstanceState) {
    // On a fresh start nothing is restored, and selectedIds keeps whatever value the base class
    // gives it.
    if (savedInstanceState == null) {
      return;
    }
    selectedIds = (HashSet) savedInstanceState.getSerializable("selection");
  }

  @Override
  public void onViewChanged(ViewContainer container) {
      selectionTextView = (TextView) container.findViewById(R.id.selection_bar_text);
      selectAllButton = (Button) container.findViewById(R.id.select_all);
      emptyView = container.findViewById(R.id.selection_bar);
      // onPrepareContent runs only after the three selection bar fields have been assigned.
      onPrepareContent();
  }

  @Override
  public View findViewById(int id) {
    // Lookups return null before onCreateView and after onDestroyView, since rootView is only set
    // between them.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    FragmentInjector previousStateInjector = FragmentInjector.activate(stateHelper);
    // Fields are set before super.onCreate, so the base class already sees the callbacks and the
    // restored selection during its own onCreate.
    initFromArgs(savedInstanceState);
    super.onCreate(savedInstanceState);
    FragmentInjector.activate(previousStateInjector);

  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
  public void onDestroyView() {
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Must stay under the same "selection" key that restoreSelection reads.
    outState.putSerializable("selection", selectedIds);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection runs once the view exists, so findViewById can reach rootView.
    stateHelper.inject(this);
  }

  public static class FacebookImportFragmentBuilder
          extends ArgsBuilder<FacebookImportFragmentBuilder, FacebookAlbumListFragment> {
    public FacebookAlbumListFragment build() {
      FacebookAlbumListFragment rv_ = new FacebookImportFragment();
      rv_.setArguments(args);
      return rv_;
    }
  }
}

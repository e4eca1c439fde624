/*
 * Concrete folder screen that wires view binding into the abstract folder picker. Its injector is
 * made active only while `super.onCreate` runs. Later, `onViewCreated` injects this fragment, and
 * that calls back `onViewChanged`, which binds the select-all button and the count text and then
 * runs `setupViews`. `viewInitialized` survives recreation through the saved state. Instances come
 * from `Builder`, which attaches the argument bundle.
 */
package com.brirotix.picker.dropbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.ArgsBuilder;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.ViewContainer;

public final class DropboxFoldersFragment extends AbstractDropboxFoldersFragment implements ViewContainer, HasOnViewChangedListeners {

  public final FragmentInjector lifecycleHelper = new FragmentInjector();
  public View contentView;

  public static DropboxFoldersFragment.Builder newBuilder() {
    return new DropboxFoldersFragment.Builder();
  }

  @Override
  public View findViewById(int id) {
    // Returns null once `onDestroyView` has cleared the view, rather than searching a stale
    // hierarchy.
    if (contentView == null) {
      return null;
    }
    return contentView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's injector is active only during creation, and the previous one is restored
    // afterwards so other fragments keep their own.
    FragmentInjector previousLifecycleHelper = FragmentInjector.activate(lifecycleHelper);
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    FragmentInjector.activate(previousLifecycleHelper);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    contentView = null;
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so `restoreViewState` can bring the flag back after recreation.
    outState.putBoolean("viewInitialized", viewInitialized);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection triggers `onViewChanged`, so views are bound only after the base class has created
    // them.
    lifecycleHelper.inject(this);
  }

  @Override
  public void onViewChanged(ViewContainer target) {
    // These fields must be assigned before setupViews() runs.
    selectAllButton = (Button) target.findViewById(R.id.select_all);
    selectionBarText = (TextView) target.findViewById(R.id.selection_bar_text);
    setPageStyle((ActionBar) findViewById(R.id.action_bar));
    setupViews();
  }

  private void restoreState(Bundle savedInstanceState) {
    FragmentInjector.registerListener(this);
    restoreViewState(savedInstanceState);
  }

  private void restoreViewState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    viewInitialized = savedInstanceState.getBoolean("viewInitialized");
  }

  public static class Builder extends ArgsBuilder<Builder, AbstractDropboxFoldersFragment> {

    public AbstractDropboxFoldersFragment build() {
      AbstractDropboxFoldersFragment fragment = new DropboxFoldersFragment();
      // Attaches the bundle built by `ArgsBuilder`, which carries the path and title keys read by
      // the base class.
      fragment.setArguments(args);
      return fragment;
    }
  }
}

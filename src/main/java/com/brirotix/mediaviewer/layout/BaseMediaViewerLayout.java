/*
 * Holds references to the media viewer's parts. Views inside this layout are looked up by id once
 * inflation finishes, and views living elsewhere are handed in through setters. Each constructor
 * calls the initLayout hook, which subclasses override.
 */
package com.brirotix.mediaviewer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.mediaviewer.ActionBarController;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.scaleimage.MediaImageView;
import com.brirotix.ui.listview.ListView;

abstract class BaseMediaViewerLayout extends ContentFrame {

  public MediaImageView imageView;
  public ActionBarController actionBarLayout;
  public View mediaViewerTitle;
  public View mediaItemView;
  public View authorView;
  public View quickActionView;
  public View playIconView;
  public View mpoIconView;
  public View sphereIconView;
  public View mediaViewPhoneBar;
  public View dragAndDropHint;
  public ListView commentsList;
  public View commentsActivityIndicator;
  public View chatInputPanel;
  public View commentsPlaceholder;
  /** The placeholder that the comments list shows while it has no comment. */
  public View commentsEmptyView;
  public View commentsAddComment;
  public View commentsLayout;
  public ContentFrame mediaViewerBaseLayout;

  /**
   * initLayout runs during construction, before onFinishInflate, so none of the findViews fields
   * are set yet when it runs.
   */
  public BaseMediaViewerLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
    super(context, attrs, defStyleAttrs);
    initLayout(context);
  }

  public BaseMediaViewerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context);
  }

  public BaseMediaViewerLayout(Context context) {
    super(context);
    initLayout(context);
  }

  /**
   * Fields filled by findViews stay null until inflation completes, and also for instances built
   * without inflation.
   */
  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    findViews();
  }

  /**
   * An empty hook that subclasses override; overrides call super first.
   */
  public void initLayout(Context context) {

  }

  /**
   * The title, item, author, action bar and icon views are not looked up here; each is null until
   * its setter is called.
   */
  public void setMediaViewerTitle(View mediaViewerTitle) {
    this.mediaViewerTitle = mediaViewerTitle;
  }

  public void setMediaItemView(View mediaItemView) {
    this.mediaItemView = mediaItemView;
  }

  public void setAuthorView(View authorView) {
    this.authorView = authorView;
  }

  public void setQuickActionView(View quickActionView) {
    this.quickActionView = quickActionView;
  }

  public void setPlayIconView(View playIconView) {
    this.playIconView = playIconView;
  }

  public void setImageView(MediaImageView imageView) {
    this.imageView = imageView;
  }

  public void setMpoIconView(View mpoIconView) {
    this.mpoIconView = mpoIconView;
  }

  public void setSphereIconView(View sphereIconView) {
    this.sphereIconView = sphereIconView;
  }

  public void setActionBarLayout(ActionBarController actionBarLayout) {
    this.actionBarLayout = actionBarLayout;
  }

  public void setDragAndDropHint(View dragAndDropHint) {
    this.dragAndDropHint = dragAndDropHint;
  }

  /**
   * findViewById returns null for an id not found below this view, and a view of the wrong type
   * makes the cast throw.
   */
  public void findViews() {
    mediaViewerBaseLayout = (ContentFrame) findViewById(R.id.media_viewer_base_layout);
    mediaViewPhoneBar = findViewById(R.id.media_view_phone_bar);
    commentsLayout = findViewById(R.id.media_viewer_comments_layout);
    commentsList = (ListView) findViewById(R.id.list);
    commentsPlaceholder = findViewById(R.id.media_viewer_comments_placeholder);
    commentsEmptyView = findViewById(R.id.placeholder);
    commentsActivityIndicator = findViewById(R.id.mi_drive_comments_activity_indicator);
    chatInputPanel = findViewById(R.id.midrive_chat_input_panel);
    commentsAddComment = findViewById(R.id.comments_add_comment);
  }
}

/*
 * A concrete media viewer layout that forwards its three view constructors to the drop-down
 * comments layout and adds nothing else.
 */
package com.brirotix.mediaviewer.layout;

import android.content.Context;
import android.util.AttributeSet;

public class MediaViewerLayout extends MiDriveCommentsDropDownLayout {

  public MediaViewerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MediaViewerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaViewerLayout(Context context) {
    super(context);
  }
}

/*
 * Shows the shared third-party-import placeholder layout with Dropbox wording, using the top-level
 * title and text when root is true and the subfolder versions otherwise.
 */
package com.brirotix.ui.components;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;

public class DropboxPlaceholder extends PlaceholderDelegate {

  public final boolean root;

  public DropboxPlaceholder(final Resources resources, boolean root) {
    super(resources, R.layout.placeholder_third_party_import);
    this.root = root;
  }

  @Override
  public PlaceholderViewHolder getItem(final View view) {
    // The base call inflates the custom layout under view first, so the title and text lookups
    // below run against the inflated content.
    final PlaceholderViewHolder holder = super.getItem(view);
    final TextView title = (TextView)view.findViewById(com.inmobi.ads.R.id.title);
    final TextView text = (TextView)view.findViewById(com.inmobi.ads.R.id.text);
    title.setText(root ? R.string.dropbox_placeholder_title : R.string.dropbox_subfolder_placeholder_title);
    text.setText(root ? R.string.dropbox_placeholder_text : R.string.dropbox_subfolder_placeholder_text);
    return holder;
  }
}

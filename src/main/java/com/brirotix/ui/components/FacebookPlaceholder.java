/*
 * Shows the shared third-party-import placeholder layout with fixed Facebook title and text
 * strings.
 */
package com.brirotix.ui.components;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;

public class FacebookPlaceholder extends PlaceholderDelegate {

  public FacebookPlaceholder(final Resources resources) {
    super(resources, R.layout.placeholder_third_party_import);
  }

  @Override
  public PlaceholderViewHolder getItem(final View view) {
    // The base call must run first because it inflates the custom layout that the title and text
    // ids are then looked up in.
    final PlaceholderViewHolder holder = super.getItem(view);
    final TextView title = (TextView)view.findViewById(com.inmobi.ads.R.id.title);
    final TextView text = (TextView)view.findViewById(com.inmobi.ads.R.id.text);
    title.setText(R.string.facebook_placeholder_title);
    text.setText(R.string.facebook_placeholder_text);
    return holder;
  }
}

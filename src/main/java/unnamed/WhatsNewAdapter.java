/*
 * Shows a list of version change notes in a RecyclerView. setData swaps in a new description and
 * redraws, onBindViewHolder fills each row from the version at its position, and the holder shows
 * the app icon only on the first row and a footer only on the last. data is never null, because
 * both its initial value and setData fall back to an empty description.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.whatsnew.view.WhatsNewVersionView;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.WhatsNewViewHolder>
{

	public NewFeaturesDescription data = NewFeaturesDescription.empty();

	@Override
	public WhatsNewViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType )
	{
		View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.whats_new_list_item, parent, false );

		WhatsNewViewHolder whatsNewViewHolder = new WhatsNewViewHolder( view );
		// The icon is chosen once per holder when it is created, so a change of premium status
		// shows only on holders created afterwards.
		boolean brandLogo = PlatformSettings.create().isPremium();

		whatsNewViewHolder.setIconResource( brandLogo ? R.drawable.i_48_logos_brirotix_color : R.drawable.ic_splash );
		return whatsNewViewHolder;
	}

	@Override
	public void onBindViewHolder( final WhatsNewAdapter.WhatsNewViewHolder holder, final int position )
	{
		VersionFeatures version = data.getChanges().get( position );

		final boolean enabled = version.isEnabled();
		// A disabled version gets no new title; its title view is hidden instead, so a title left
		// over from an earlier bind never shows.
		if( enabled )
			holder.setTitle( FormattedText2.ofResource( R.string.whats_version_title, version.getVersion() ) );
		holder.setTitleVisibility( enabled ? View.VISIBLE : View.GONE );
		holder.setDescription( version.getFeaturesDescription() );
		holder.updateVisibility( position, data.size2() );
	}

	@Override
	public int getItemCount()
	{
		return data.size2();
	}

	public void setData( final NewFeaturesDescription featuresDescription )
	{
		this.data = featuresDescription != null ? featuresDescription : NewFeaturesDescription.empty();
		// Redraws every row, since the whole list may differ.
		notifyDataSetChanged();
	}

	public static class WhatsNewViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView iconView;
		public WhatsNewVersionView descriptionView;
		public View footerView;

		public WhatsNewViewHolder( final View itemView )
		{
			super( itemView );
			bindViews( itemView );
		}

		private void bindViews( final View itemView )
		{
			iconView = ViewFinder.find( itemView, R.id.whats_new_application_icon );
			descriptionView = ViewFinder.find( itemView, R.id.whats_new_list_item_description );
			footerView = ViewFinder.find( itemView, R.id.whats_new_last_item_footer );
		}

		public void setDescription( final String description )
		{
			descriptionView.setDescription( description );
		}

		public void setIconResource( final int iconResource )
		{
			iconView.setImageResource( iconResource );
		}

		public void updateVisibility( final int position, final int listSize )
		{
			int iconVisibility = position == 0 ? View.VISIBLE : View.GONE;
			// Example: with 3 rows, position 0 shows the icon and position 2 shows the footer,
			// while a single row shows both.
			int footerVisibility = position == ( listSize - 1 ) ? View.VISIBLE : View.GONE;

			iconView.setVisibility( iconVisibility );
			footerView.setVisibility( footerVisibility );
		}

		public void setTitle( final FormattedText2 formattedText )
		{
			descriptionView.setTitle( formattedText );
		}

		public void setTitleVisibility( final int titleVisibility )
		{
			descriptionView.setTitleVisibility( titleVisibility );
		}
	}
}

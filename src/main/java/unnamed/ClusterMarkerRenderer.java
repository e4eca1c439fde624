/*
 * Customises how map markers from a ClusterManager are drawn. A single item gets a fixed green pin
 * bitmap when it is marked, and otherwise an icon that iconGenerator draws from the item's count.
 * Any group of two or more items is drawn as one cluster marker whose icon shows how many distinct
 * tags its items carry. The renderer keeps its own context for loading the pin drawable.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.brirotix.orbic.R;

import java.util.HashSet;
import java.util.Set;

public class ClusterMarkerRenderer extends DefaultClusterRenderer<MapClusterItem> {
	public final Context context;
	public final ClusterIconRenderer iconGenerator;

	public ClusterMarkerRenderer(
			Context context,
			GoogleMap map,
			ClusterManager<MapClusterItem> clusterManager
	) {
		super(context, map, clusterManager);
		this.context = context;
		this.iconGenerator = new ClusterIconRenderer(context);
	}
	@Override
	public void onBeforeClusterItemRendered(@NonNull MapClusterItem item, @NonNull MarkerOptions markerOptions) {
		if (item.isMarked()) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapLoader.load(context, R.drawable.i_48_other_pinfill_green)));
		}
		else {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.render(item.getCount())));
		}
	}
	@Override
	public boolean shouldRenderAsCluster(@NonNull Cluster<MapClusterItem> cluster) {
		return cluster.getSize() >= 2;
	}

	@Override
	public void onBeforeClusterRendered(@NonNull Cluster<MapClusterItem> cluster, @NonNull MarkerOptions markerOptions) {
		int distinctTagCount = countDistinctTags(cluster);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.render(distinctTagCount)));
	}
	/**
	 * Adds every item's tags to one HashSet, so a tag shared by several items counts once; items
	 * tagged {a, b} and {b, c} give 3. An empty cluster gives 0.
	 */
	public final int countDistinctTags(Cluster<MapClusterItem> cluster) {
		Set<Object> uniqueTags = new HashSet<>();
		for (MapClusterItem item : cluster.getItems()) {
			uniqueTags.addAll(item.getTags());
		}
		return uniqueTags.size();
	}
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * Binding for the space_usage_table layout, holding each required view found by id.
 */
public final class SpaceUsageTableBinding {
    public final LinearLayout rootView;

    public final TextView usageTableUsed;

    public final TextView usageTablePhotos;

    public final ImageView photosIcon;

    public final TextView usageTableVideos;

    public final ImageView videosIcon;

    public final View usageLayoutPlaceholder;

    public SpaceUsageTableBinding(LinearLayout rootView, TextView usageTableUsed,
            TextView usageTablePhotos, ImageView photosIcon, TextView usageTableVideos,
            ImageView videosIcon, View usageLayoutPlaceholder) {
        this.rootView = rootView;
        this.usageTableUsed = usageTableUsed;
        this.usageTablePhotos = usageTablePhotos;
        this.photosIcon = photosIcon;
        this.usageTableVideos = usageTableVideos;
        this.videosIcon = videosIcon;
        this.usageLayoutPlaceholder = usageLayoutPlaceholder;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpaceUsageTableBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.space_usage_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that the layout lacks.
     */
    public static SpaceUsageTableBinding bind(View rootView) {
        int id = R.id.usage_table_used;
        TextView usageTableUsed = rootView.findViewById(id);
        if (usageTableUsed != null) {
            id = R.id.usage_table_photos;
            TextView usageTablePhotos = rootView.findViewById(id);
            if (usageTablePhotos != null) {
                id = R.id.photos_icon;
                ImageView photosIcon = rootView.findViewById(id);
                if (photosIcon != null) {
                    id = R.id.usage_table_videos;
                    TextView usageTableVideos = rootView.findViewById(id);
                    if (usageTableVideos != null) {
                        id = R.id.videos_icon;
                        ImageView videosIcon = rootView.findViewById(id);
                        if (videosIcon != null) {
                            id = R.id.usage_layout_placeholder;
                            View placeholder = rootView.findViewById(id);
                            if (placeholder != null) {
                                return new SpaceUsageTableBinding((LinearLayout) rootView, usageTableUsed,
                                        usageTablePhotos, photosIcon, usageTableVideos, videosIcon, placeholder);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows a fixed wallpaper row at position 0 followed by ResolveInfo entries, all inflated from one
 * layout. Clicks report to the ImageIntentSheet: openEditor for the first row and setAs with an
 * explicit intent for the others.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

public class WallpaperTargetAdapter extends ListAdapter<Object, WallpaperTargetAdapter.WallpaperTargetViewHolder> {
    private static final int VIEW_TYPE_WALLPAPER = 1;
    private static final int VIEW_TYPE_TARGET = 2;

    /**
     * Both checks return false, so DiffUtil treats every item of a newly submitted list as
     * different from the old one.
     */
    public static final DiffUtil.ItemCallback<Object> DIFF_CALLBACK = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return false;
        }
    };

    public ImageIntentSheet targetListener;

    public WallpaperTargetAdapter(ImageIntentSheet targetListener) {
        super(DIFF_CALLBACK);
        this.targetListener = targetListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. The item at position 0 is never read, and every later
        // item must be a ResolveInfo or bind throws ClassCastException.
        return position == 0 ? VIEW_TYPE_WALLPAPER : VIEW_TYPE_TARGET;
    }

    @Override
    public void onBindViewHolder(WallpaperTargetViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public WallpaperTargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share this layout, and bind tells them apart.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_target_item, parent, false);
        return new WallpaperTargetViewHolder(root);
    }

    public final class WallpaperTargetViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;

        public WallpaperTargetViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.wallpaper_target_item_icon);
            nameView = itemView.findViewById(R.id.wallpaper_target_item_name);
        }

        public void bind(Object item) {
            // This is the type the holder was created with, and RecyclerView reuses a holder only
            // for items of that same type.
            switch (getItemViewType()) {
                case VIEW_TYPE_WALLPAPER:
                    iconView.setImageResource(2131231583);
                    nameView.setText(R.string.set_as_wallpaper);
                    // Listeners are set on every bind because holders are reused for other
                    // positions.
                    this.itemView.setOnClickListener(this::onWallpaperClicked);
                    break;
                case VIEW_TYPE_TARGET:
                    ResolveInfo resolveInfo = ((ResolveInfo) item);
                    final Context context = this.itemView.getContext();
                    final PackageManager pm = context.getPackageManager();

                    iconView.setImageDrawable(resolveInfo.loadIcon(pm));
                    nameView.setText(resolveInfo.loadLabel(pm));

                    // The intent names only the target's package and activity class and is passed
                    // to setAs when the row is clicked.
                    final Intent intent = new Intent();
                    intent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName,
                            resolveInfo.activityInfo.name);
                    this.itemView.setOnClickListener(v -> onShareTargetClicked(intent, v));
                    break;
                default:
                    break;
            }
        }

        public final void onWallpaperClicked(View v) {
            targetListener.openEditor();
        }

        public final void onShareTargetClicked(Intent intent, View v) {
           targetListener.setAs(intent);
        }
    }
}

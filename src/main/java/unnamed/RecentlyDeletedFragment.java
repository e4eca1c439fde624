package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayoutMediator;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EmptyPlaceholderView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently deleted items, in two tabs: those deleted on this device and those deleted in the
 * cloud (the provider's recently-deleted queries, newest deletion first), each by file name. A tap
 * opens the item in the viewer's restore mode (16384 device, 32768 cloud), with Restore and Delete.
 */
public final class RecentlyDeletedFragment extends BaseFragment5 {
    /** The query codes of UriProvider for the two tabs. */
    public static final int[] PAGE_URI_TYPES = {5, 6};
    public static final int[] PAGE_TITLES = {R.string.recently_deleted_tab_device, R.string.recently_deleted_tab_cloud};

    public RecentlyDeletedMasterBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecentlyDeletedMasterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.viewPager.setAdapter(new PagesAdapter());
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(PAGE_TITLES[position])).attach();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        getToolbar().setNavigationIcon(R.drawable.i_24_nav_back);
        getToolbar().setTitle(R.string.account_settings_recently_deleted);
        binding.viewPager.getAdapter().notifyDataSetChanged(); // back from the viewer: restored or deleted items leave
    }

    /** The file names of the deleted items that the query of the type gives. */
    public static List<String> loadFileNames(Context context, int uriType) {
        List<String> names = new ArrayList<>();
        for (MediaItem2 item : loadItems(context, uriType)) {
            names.add(item.getFileName());
        }
        return names;
    }

    /** The deleted items that the query of the type gives. */
    public static List<MediaItem2> loadItems(Context context, int uriType) {
        List<MediaItem2> items = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(UriProvider.resolveUri(uriType),
                MediaItem2.PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(MediaItem2.fromCursor(cursor));
            }
        }
        return items;
    }

    public final class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The page's list, and over it the screens' placeholder ("Nothing to show here") while it holds nothing.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            RecyclerView page = new RecyclerView(parent.getContext());
            page.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            frame.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            EmptyPlaceholderView_ placeholder = (EmptyPlaceholderView_)
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, frame, false);
            placeholder.setDescription(0); // the default description speaks of Photos
            placeholder.setVisibleWithoutAnimation(true);
            placeholder.setVisibility(View.GONE);
            frame.addView(placeholder);
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        /** The page's items are read off the main thread and shown when they are in. */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecyclerView page = (RecyclerView) ((ViewGroup) holder.itemView).getChildAt(0);
            View placeholder = ((ViewGroup) holder.itemView).getChildAt(1);
            Context context = page.getContext().getApplicationContext();
            int uriType = PAGE_URI_TYPES[position];
            StorageLocation.Type source = uriType == 6 ? StorageLocation.Type.CLOUD : StorageLocation.Type.DEVICE;
            new Thread(() -> {
                List<MediaItem2> items = loadItems(context, uriType);
                page.post(() -> {
                    placeholder.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    page.setAdapter(new NamesAdapter(items, item -> startActivity(
                            MediaViewerActivity.createScrollerForFragment(RecentlyDeletedFragment.this)
                                    .withSourceType(item.getMediaId(), source).buildIntent())));
                });
            }).start();
        }

        @Override
        public int getItemCount() {
            return PAGE_URI_TYPES.length;
        }
    }

    public static final class NamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<MediaItem2> items;
        public final Consumer2<MediaItem2> onClick;

        public NamesAdapter(List<MediaItem2> items, Consumer2<MediaItem2> onClick) {
            this.items = items;
            this.onClick = onClick;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MediaItem2 item = items.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getFileName());
            holder.itemView.setOnClickListener(v -> onClick.accept(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

/*
 * Shows a picker item as a grid of cover thumbnails inside a RecyclerView. createViewHolder
 * inflates the item layout, and each view holder sets up its grid and one adapter when it is
 * built. bindViewHolder then passes the item's ThumbnailInfo to the holder. The holder gives that
 * info first to the shared presenter and then to its adapter. The binder, every holder and every
 * adapter all use the same presenter instance.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * View binder for the add-cover image picker item, which shows thumbnails in a grid
 */
public final class CoverImageBinder implements ItemViewBinder<CoverImageBinder.CoverImageViewHolder, PlaceholderItem2> {
    /**
     * Given once to the constructor and passed to every adapter the holders create, so all of them
     * share one presenter.
     */
    @NonNull
    public SelectionState2
            presenter;

    public CoverImageBinder(@NonNull final SelectionState2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Static accessor the inner view holder uses to reach the binder's presenter.
     */
    public static SelectionState2 getPresenter(CoverImageBinder binder) {
        return binder.presenter;
    }

    @Override
    public void bindViewHolder(@NonNull final CoverImageViewHolder viewHolder,
                               @NonNull final PlaceholderItem2 item) {
        viewHolder.bind(item);
    }

    @Override
    public CoverImageViewHolder createViewHolder(@NonNull final LayoutInflater layoutInflater,
                                                 @NonNull final ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final View itemView = layoutInflater.inflate(R.layout.v_add_cover_image_picker, viewGroup, false);
        return new CoverImageViewHolder(itemView);
    }

    public final class CoverImageViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView
                recyclerView;

        public CoverImageAdapter
                adapter;

        public CoverImageViewHolder(@NonNull final View view) {
            super(view);
            recyclerView = ViewFinder.find(view, R.id.add_cover_recycler_view);
            // Tells RecyclerView that changes to the adapter's content do not change this view's
            // size, so it can skip remeasuring.
            recyclerView.setHasFixedSize(true);

            final Resources resources = view.getResources();
            // More columns fit when the screen is in landscape
            final int span;
            if (Utilities.isLandscape(resources)) {
                span = 11;
            } else {
                span = 7;
            }
            final GridLayoutManager mLayoutManager = new GridLayoutManager(view.getContext(), span);
            recyclerView.setLayoutManager(mLayoutManager);
            // Built once per holder and reused on every bind; only its cover data changes.
            adapter = new CoverImageAdapter(getPresenter(CoverImageBinder.this));
            recyclerView.setAdapter(adapter);

        }

        public void bind(@NonNull final PlaceholderItem2 item) {
            final ThumbnailInfo info = item.getContent();
            // The presenter and the adapter get the same ThumbnailInfo object, presenter first.
            getPresenter(CoverImageBinder.this).setDataSource(info);
            adapter.setCover(info);
        }
    }
}

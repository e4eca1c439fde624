package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A list header made from one layout: each view that the list inflates from it gets a view holder
 * from createViewHolder, whose presenter is attached and bound to the host while the view is
 * shown. The header has content once a surprise is loaded, and counts as refreshing while one
 * loads (both kept in AuthState, the Surprise Me cache).
 */
public abstract class LayoutViewFactory<VH extends SurpriseMeBinder<?>> extends ViewHolderAdapter<VH, Object> {

    public final ActiveFragmentHost host;
    /** The holder of the view shown last; null before the first view and after destroy. */
    public VH holder;

    public LayoutViewFactory(int layoutResId, ActiveFragmentHost host) {
        super(layoutResId);
        this.host = host;
    }

    public abstract VH createViewHolder(View view, ActiveFragmentHost host);

    @Override
    public VH getItem(View view) {
        holder = createViewHolder(view, host);
        holder.attachView();
        holder.bindData(host);
        return holder;
    }

    @Override
    public void bindView(View view, VH viewHolder, Object data) {
        viewHolder.attachView();
        viewHolder.bindData(host);
    }

    /** Detaches the shown holder's presenter; the list's next bind attaches it again. */
    public void pause() {
        if (holder != null) {
            holder.surpriseMe();
        }
    }

    public void destroy() {
        pause();
        holder = null;
    }

    /**
     * Whether a surprise is loaded. With none the list gives the header no height, and so no view to bind: the
     * factory binds a holder on a view of its own, which asks for the first surprise (again while none came), and its
     * delivery lays the host's list out again (ActiveFragmentHost.dismissPanel).
     */
    public boolean hasContent() {
        if (!AuthState.getInstance().hasValue()) {
            if (holder == null) {
                getItem(createView(LayoutInflater.from(host.getHostFragment().requireContext()), null));
            } else {
                holder.bindData(host);
            }
        }
        return AuthState.getInstance().hasValue();
    }

    public boolean isRefreshEnabled() {
        return AuthState.getInstance().isFlagged();
    }
}

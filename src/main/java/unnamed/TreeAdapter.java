/*
 * Tree adapter that turns a preview holder and an item holder into a node. buildNode collects the
 * path from the preview to the item and creates a node from it, and attachNode adds that node to
 * the inherited nodes structure. The constructor installs a TreeAdapterCallback as the loader, and
 * create also binds the adapter to a preview holder and a fragment host.
 */
package unnamed;

import java.util.ArrayList;

public class TreeAdapter extends BaseTreeAdapter<ItemHolder, SurpriseMePreviewHolder> {
    public TreeAdapter() {
        setLoader(new TreeAdapterCallback(this));
    }

    public static TreeAdapter create(SurpriseMePreviewHolder previewHolder, ActiveFragmentHost activeFragmentHost) {
        TreeAdapter adapter = new TreeAdapter();
        adapter.bind(previewHolder, activeFragmentHost);
        return adapter;
    }

    public final BaseTreeAdapter<ItemHolder, SurpriseMePreviewHolder>.Node buildNode(SurpriseMePreviewHolder previewHolder, ItemHolder itemHolder) {
        ArrayList arrayList = new ArrayList<>();
        nodes.addPath(arrayList, previewHolder.getPreview(), itemHolder.getItem());
        return nodes.createNode(arrayList);
    }

    @Override // unnamed.BaseTreeAdapter
    public void onItemChanged(SurpriseMePreviewHolder previewHolder, ItemHolder itemHolder) {
        // Existing node data is updated first, then a freshly built node for the same pair is
        // attached.
        nodes.update(previewHolder.getPreview(), itemHolder.getItem());
        attachNode(previewHolder, itemHolder);
    }

    public void updateSelection() {
        if (getState().isPresent()) {
            select(getState().get().getItem());
        }
    }

    public final void attachNode(SurpriseMePreviewHolder previewHolder, ItemHolder itemHolder) {
        nodes.attach(buildNode(previewHolder, itemHolder));
    }
}

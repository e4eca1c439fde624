package unnamed;

import com.brirotix.surpriseme.SurpriseMeVideoPreview;

import java.util.List;

/**
 * BasePresenter under the names that the phone's one-preview presenter (TreeAdapter) calls: its
 * loader is the callback, its preview helper the nodes, and a bound preview a node.
 */
public abstract class BaseTreeAdapter<D extends ItemHolder, VH extends SurpriseMeBinder<?>> extends BasePresenter<D, VH> {

    public final Nodes nodes = new Nodes();

    public final void bind(VH view, ActiveFragmentHost host) {
        attach(view, host);
    }

    @Override
    public void onBind(VH view, D data) {
        onItemChanged(view, data);
    }

    public abstract void onItemChanged(VH view, D data);

    public class Node extends BoundResult {
        public Node(BoundResult result) {
            super(result.previews);
        }
    }

    public class Nodes {
        public void addPath(List list, SurpriseMeVideoPreview preview, Item item) {
            helper.addValue(list, preview, item);
        }

        public Node createNode(List list) {
            return new Node(helper.build(list));
        }

        public void update(SurpriseMeVideoPreview preview, Item item) {
            helper.setValue(preview, item);
        }

        public void attach(Node node) {
            helper.apply(node);
        }
    }
}

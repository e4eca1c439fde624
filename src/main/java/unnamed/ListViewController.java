/*
 * Thin wrapper that forwards item, refresh and adapter calls to a ListView. EMPTY overrides every
 * method to do nothing, so callers can hold a controller without a view.
 */
package unnamed;

import com.brirotix.ui.listview.ListView;

public class ListViewController<D> {

  /**
   * Built with a null view; none of its overrides read listView.
   */
  public static final ListViewController<Object> EMPTY = new ListViewController<Object>(null) {
    @Override
    public void stopRefreshing() {

    }

    @Override
    public void addItem(Object data) {

    }

    @Override
    public void addItem(Object data, boolean instant) {

    }

    @Override
    public void clearAdapter() {

    }

    @Override
    public void setAdapter(final ViewHolderAdapter<?, ?> adapter) {

    }
  };

  public final ListView listView;

  public ListViewController(ListView view) {
    this.listView = view;
  }

  public static <D> ListViewController<D> empty() {
    // An unchecked cast of the shared EMPTY instance, whose overrides never use the model.
    return (ListViewController<D>) EMPTY;
  }

  public void stopRefreshing() {
    this.listView.invalidateLayout(false);
  }

  public void addItem(D model) {
    this.listView.setData(model, false);
  }

  public void addItem(D model, boolean instant) {
    this.listView.setData(model, instant);
  }

  public void clearAdapter() {
    // Clearing works by passing a null adapter to markItemsChanged.
    this.listView.markItemsChanged(null);
  }

  public void setAdapter(final ViewHolderAdapter<?, ?> adapter) {
    this.listView.markItemsChanged(adapter);
  }
}

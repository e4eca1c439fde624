package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover's search: a field that lists the tags whose names hold the query, accents and case
 * aside (or that none does); a tap on one opens that tag's items and closes the dialog.
 */
public final class SearchDialog extends AppDialogFragment {
    public final DiscoverSearchController searchController = new DiscoverSearchController();
    public final List<AlbumItem2> results = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public static void show(FragmentManager manager) {
        new SearchDialog().show(manager, "SearchDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_search_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.discover_search_results);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> openTag(results.get(position)));
        searchController.setChangeListener(this::search);
        searchController.onViewCreated(view);
    }

    /** The tags whose normalized names hold the normalized query, by name; none for an empty query. */
    public final void search(CharSequence query) {
        String normalized = ProviderContract.TagsContract.normalizeName(query);
        results.clear();
        if (!normalized.isEmpty()) {
            results.addAll(new QueryBuilder(getContext(), ProviderContract.TagsContract.CONTENT_URI)
                    .where(TagTable.tagNormalizedName.like("%" + normalized + "%"))
                    .orderBy(new OrderByClause(TagTable.tagName).collateLocalized().ascending())
                    .query(TagTable.tagId, TagTable.tagName, TagTable.tagItemsCount, TagTable.previewMediaItemId)
                    .map(cursor -> new AlbumItem2(cursor.getLong(0), cursor.getString(1), cursor.getInt(2),
                            cursor.isNull(3) ? Long.MIN_VALUE : cursor.getLong(3)))
                    .collect());
        }
        adapter.clear();
        for (AlbumItem2 tag : results) {
            adapter.add(tag.getName());
        }
        // A query that matches no tag shows the empty state.
        getView().findViewById(R.id.discover_search_empty).setVisibility(!normalized.isEmpty() && results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void openTag(AlbumItem2 tag) {
        if (getParentFragment() instanceof RoutedFragment) {
            ((RoutedFragment) getParentFragment()).removeFromHost(SectionRoutes.DiscoverRoutes.discoverTagRoute(tag.getId()));
        }
        dismiss();
    }
}

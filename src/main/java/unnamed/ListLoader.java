/*
 * Loads the tag search results for one name in the background, merging the results of two
 * repository queries with the name into a SearchTags. The loader registers itself with the shared
 * RequestScheduler while started and removes itself on stop.
 */
package unnamed;

import android.content.Context;

import com.brirotix.provider.ProviderContract;

import java.util.List;

public class ListLoader extends AsyncItemLoader<SearchTags> {
    public final String name;
    public final RequestScheduler manager;

    public ListLoader(Context context, String name) {
        super(context);
        this.manager = RequestScheduler.getInstance();
        this.name = name;
        addUri(ProviderContract.TagsContract.CONTENT_URI);
    }

    public void onStartLoading() {
        super.onStartLoading();
        // The scheduler is unpaused before this loader is enqueued. onStopLoading later removes
        // the entries tagged with this loader.
        this.manager.setPaused(false);
        this.manager.enqueueType6(this);
    }

    public void onStopLoading() {
        super.onStopLoading();
        this.manager.removeByTag(this);
    }

    @Override
    public SearchTags loadInBackground(SearchTags oldData, int flags) {
        // oldData and flags are ignored. Each load runs both repository queries anew.
        List<Tag> tags = TagRepository2.getInstance().findByName(this.name);
        List<Tag> tags2 = TagRepository2.getInstance().queryTags(this.name);
        OptionalText stringUtils = new OptionalText(this.name);
        return new SearchTags(tags, tags2, stringUtils);
    }
}

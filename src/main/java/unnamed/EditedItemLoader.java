package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

/**
* Loads the metadata of a potentially edited item given its local id.
*/
public class EditedItemLoader extends AsyncItemLoader<EditedItemLoader.Result> {

    public static class Result {
        public final Long cloudId;

        public Result(Long cloudId)
        {
            this.cloudId = cloudId;
        }
    }

    public final long itemId;

    /**
     * Constructor.
     *
     * @param context A valid context.
     * @param itemId The id of a potentially edited item.
     */
    public EditedItemLoader(Context context, long itemId)
    {
        super(context);
        this.itemId = itemId;
        this.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public Result loadInBackground(Result oldResult, int token)
    {
        // collect the metadata
        Long cloudId = queryCloudId(itemId);
        // cloudId is null when no media item row has this local id.
        return new Result(cloudId);
    }

    /**
     * Looks for the cloud id of the itemId in the media items table.
     *
     * @param id The id of a potentially edited item.
     * @return The id of an edited cloud item or null.
     */
    public final Long queryCloudId(long id)
    {
        // Only the first matching row is used; with no match the result is null rather than an
        // exception.
        return new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI)
                .where(FileIdColumn.LOCAL_ITEM_ID.equal(id))
                .select(new MediaItemRecord2(FileIdColumn.PROJECTION))
                .map(MediaItemRecord2::getId)
                .firstOrDefault(null);
    }

    /**
     * Convenience method for loading an item's metadata.
     *
     * @param caller A valid fragment.
     * @param itemId The id of an item.
     * @param consumer A valid consumer.
     */
    public static void loadItem(final androidx.fragment.app.AppFragment caller, final long itemId, final Consumer2<Result> consumer)
    {
        // The fixed loader id here must match the one cancelLoader uses.
        caller.getLoaderManager().restartLoader(R.id.media_view_edited_item_loader, null, new LoaderManager.LoaderCallbacks<Result>()
        {
            @Override
            public Loader<Result> onCreateLoader(int id, Bundle args)
            {
                // The loader is built for the itemId captured from this call.
                return new EditedItemLoader(caller.getContext(), itemId);
            }

            @Override
            public void onLoadFinished(Loader<Result> loader, Result data)
            {
                // The consumer must accept a Result whose cloudId is null.
                consumer.accept(data);
            }

            @Override
            public void onLoaderReset(Loader<Result> loader)
            {
                // nothing to do
            }
        });
    }

    public static void cancelLoader(final androidx.fragment.app.AppFragment caller)
    {
        caller.getLoaderManager().destroyLoader(R.id.media_view_edited_item_loader);
    }
}

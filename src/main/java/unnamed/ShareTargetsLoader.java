/*
 * Loads in the background what a share dialog needs: the items or collection being shared, a send
 * Intent with a fitting MIME type, and the activities that can receive it. When the arguments
 * carry a collection id, it loads that collection and up to four child ids and shares as plain
 * text. Otherwise it loads the selected media items and derives the MIME type from their file
 * names. Resolved targets are sorted by stored last-access time. Then the SMS, gmail and mail
 * targets, and in settings mode 1 a create-link entry, are pushed to the front. startLoader wires
 * the loader to a fragment and hands the finished ShareData to a consumer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareTargetsLoader extends AsyncDataLoader<ShareData> {
    public final MediaItemsArgs arguments;

    public ShareTargetsLoader(Context context, Bundle args) {
        super(context);
        this.arguments = new MediaItemsArgs(args);
    }

    /**
     * The callbacks keep the arguments themselves, build the loader from them, and deliver the
     * finished ShareData to the consumer.
     */
    public static void startLoader(androidx.fragment.app.AppFragment host, Bundle arguments, Consumer2<ShareData> consumer) {
        host.getLoaderManager()
                .e(R.id.loader_sharing, null,
                        new ShareLoaderCallbacks(host.getContext(), arguments, consumer));
    }

    public final String buildMimeType(Collection<MediaItem2> mediaItems) {
        Set<String> mimeTypes = new HashSet<>();

        if (mediaItems != null) {
            for (MediaItem2 mediaItem : mediaItems) {
                String mimeType = null;
                if (mediaItem.getFileName() != null) {
                    mimeType = Utilities.getMimeType(mediaItem.getFileName());
                }
                if (mimeType != null) {
                    mimeTypes.add(mimeType);
                }
            }
        }

        if (mimeTypes.size() == 1) {
            return mimeTypes.iterator().next();
        }

        Set<String> majorTypes = new HashSet<>();
        for (String mimeType : mimeTypes) {
            // Keeps the text up to and including the slash. A type with no slash gives the empty
            // string, which the check below treats as mixed.
            majorTypes.add(mimeType.substring(0, mimeType.indexOf('/') + 1));
        }
        if (majorTypes.size() == 1 && !majorTypes.contains("")) {
            return majorTypes.iterator().next() + "*";
        }

        return "*/*";
    }

    /**
     * Counts items that already have a cloud id into page.count; loadMediaItems calls this once
     * per loaded item.
     */
    public static void countShared(ShareData data, MediaItem2 item) throws Exception {
        Long cloudId = item.getCloudId();
        if (cloudId != null) {
            ++data.page.count;
        }
    }

    /**
     * Key and value readers for loadSortOrderMap, returning the target name and the last access
     * time of each stored row.
     */
    public static String readKeyString(BaseQuery query) throws Exception {
        return query.getString(SharingTargetsSchema.NAME_COLUMN);
    }

    public static Long readKeyLong(BaseQuery query) throws Exception {
        return query.getLong(SharingTargetsSchema.LAST_ACCESS_COLUMN);
    }

    @Override
    public final void onStartLoading() {
        super.onStartLoading();
        onContentChanged();
    }

    @Override
    public final ShareData loadInBackground() {
        ShareData data = new ShareData();
        data.page = new TagPage();

        // In collection mode page.tags stays null. populateShareIntent reads tags only when
        // hasMore is false, so these two branches must stay aligned.
        if (arguments.hasCollectionId()) {
            data.page.info = loadShareLink();
            data.page.ids = loadShareLinkIds(data.page.info);
        } else {
            data.page.tags = loadMediaItems(data);
        }

        populateShareIntent(data);

        return data;
    }

    public final void addCreateLinkItem(List<SharePage> targets) {
        // Add "Create link" target.
        Resources resources = getContext().getResources();
        SharePage createLinkTarget = new SharePage(
                1,
                null,
                resources.getString(R.string.sharing_dialog_create_link),
                DrawableLoader.getDrawable(getContext(), R.drawable.i_48_share_link)
        );
        // Added last at index 0, so this entry ends up above every other target.
        targets.add(0, createLinkTarget);
    }

    public final void populateShareIntent(ShareData data) {
        data.page.hasMore = arguments.hasCollectionId();
        // A collection counts as one item. Three selected items give ACTION_SEND_MULTIPLE, and so
        // does an empty selection of zero items.
        int itemCount = data.page.hasMore ? 1 : data.page.tags.size();

        String action = itemCount == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE;
        data.intent = new Intent(action);

        // Collections are shared as text, so only item shares use buildMimeType.
        String mimeType = "text/plain";
        if (!data.page.hasMore) {
            mimeType = buildMimeType(data.page.tags);
        }
        data.intent.setType(mimeType);

        String mailPackage = findMailActivity();
        String gmailPackage = findGmailActivity();
        String smsPackage = findPhoneActivity();
        data.targets = buildTargets(data.intent, mailPackage, gmailPackage, smsPackage);
    }

    /**
     * Drops our own package and unexported activities, and holds back the three preferred
     * packages. If several activities share one preferred package, only the last one seen is kept.
     */
    public final List<SharePage> buildTargets(Intent shareIntent, String mailPackage, String gmailPackage,
                                              String smsPackage) {
        String ourPackageName = getContext().getPackageName();

        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);

        // Filter out targets that we do not want to handle and add them to position zero separately.
        List<SharePage> targets = new ArrayList<>();
        ResolveInfo mailTarget = null;
        ResolveInfo gmailTarget = null;
        ResolveInfo smsTarget = null;

        for (ResolveInfo activity : activities) {
            // Do not show ourselves as a target, and skip unexported targets.
            if (ourPackageName == null || !ourPackageName.equals(activity.activityInfo.packageName)) {
                if (activity.activityInfo.exported) {
                    if (ObjectUtils.equalsNullSafe(activity.activityInfo.packageName, mailPackage)) {
                        // Extract the mail target.
                        mailTarget = activity;
                    } else if (ObjectUtils.equalsNullSafe(activity.activityInfo.packageName, gmailPackage)) {
                        // Extract the gmail target.
                        gmailTarget = activity;
                    } else if (ObjectUtils.equalsNullSafe(activity.activityInfo.packageName, smsPackage)) {
                        // Extract the sms (a.k.a phone) target.
                        smsTarget = activity;
                    } else {
                        targets.add(new SharePage(activity, pm));
                    }
                }
            }
        }

        // Rearrange/sort targets.
        Map<String, Long> sortOrderMap = loadSortOrderMap();
        // Only the ordinary targets are sorted; the preferred ones are added afterwards.
        Collections.sort(targets, new ShareTargetComparator(sortOrderMap));

        // Each insertion at index 0 pushes earlier ones down. The final order is create link, SMS,
        // gmail, mail, then the sorted rest.
        if (mailTarget != null) {
            // Add the mail target to position zero separately.
            targets.add(0, new SharePage(mailTarget, pm));
        }

        if (gmailTarget != null) {
            // Add the gmail target to position zero separately.
            targets.add(0, new SharePage(gmailTarget, pm));
        }

        if (smsTarget != null) {
            // Add the sms (a.k.a phone) target to position zero separately.
            targets.add(0, new SharePage(smsTarget, pm));
        }

        boolean allowCreateLink = Analytics.getInstance(getContext()).getSettings().getMode() == 1;

        if (allowCreateLink) {
            addCreateLinkItem(targets);
        }

        return targets;
    }

    /**
     * Looks for a text/plain SEND activity in the default SMS package and returns the first match,
     * or null.
     */
    public final ResolveInfo findSmsActivity() {
        Context context = getContext();
        String smsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(smsPackageName);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

        if (!activities.isEmpty()) {
            return activities.get(0);
        }

        return null;
    }

    /**
     * Returns the package of the first mailto handler that is not the hard-coded package, or null.
     * findGmailActivity does the opposite on the same query.
     */
    public final String findMailActivity() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        List<ResolveInfo> activities = getContext().getPackageManager()
                .queryIntentActivities(intent, 0);

        if (activities.isEmpty()) {
            return null;
        }

        for (ResolveInfo activity : activities) {
            if (!activity.activityInfo.packageName.equalsIgnoreCase("com.google.android.gm")) {
                return activity.activityInfo.packageName;
            }
        }

        return null;
    }

    public final String findGmailActivity() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        List<ResolveInfo> activities = getContext().getPackageManager()
                .queryIntentActivities(intent, 0);

        if (activities.isEmpty()) {
            return null;
        }

        for (ResolveInfo activity : activities) {
            if (activity.activityInfo.packageName.equalsIgnoreCase("com.google.android.gm")) {
                return activity.activityInfo.packageName;
            }
        }

        return null;
    }

    public final String findPhoneActivity() {
        // Return null if the device does not have a telephony feature.
        PackageManager packageManager = getContext().getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return null;
        }

        // Find the default activity for SMS messages.
        ResolveInfo activity = findSmsActivity();

        // If the code above fails to find the default activity, we try to search by MIME type
        // instead.
        if (activity == null) {
            // Fallback query by the MMS/SMS MIME type, again taking the first match.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

            if (!activities.isEmpty()) {
                activity = activities.get(0);
            }
        }

        if (activity != null) {
            return activity.activityInfo.packageName;
        }
        return null;
    }

    /**
     * Reads at most four child ids under the collection's item uri and blocks until the query
     * completes. A missing collection gives an empty list.
     */
    public final List<Long> loadShareLinkIds(MediaItem7 shareLink) {
        if (shareLink == null) {
            return Collections.emptyList();
        }
        long rootId = shareLink.getItemId();

        return (List) new QueryBuilder(getContext(),
                ProviderContract.DelegateContract.buildItemUri(rootId))
                .limit(4)
                .select(new MediaItemRecord2(FileIdColumn.ID))
                .map(MediaItemRecord2::getId)
                .toList()
                .blockingGet();
    }

    /**
     * Merges both id lists from the arguments. With no ids, no query runs and page.count stays 0.
     */
    public final List<MediaItem2> loadMediaItems(ShareData data) {
        List<Long> selectedIds = new ArrayList<>();
        selectedIds.addAll(Utilities.toLongList(arguments.getMediaItemIds()));
        selectedIds.addAll(Utilities.toLongList(arguments.getKeepMediaItemIds()));

        if (selectedIds.size() == 0) {
            return Collections.emptyList();
        }

        Uri resourceUri = MediaItemQueries.mediaItemsUri();

        // Each mapped item passes through countShared before the list is collected, so page.count
        // is filled as a side effect of this query.
        return (List) new QueryBuilder(getContext(), resourceUri)
                .where(FileIdColumn.ID.in(selectedIds))
                .select(new MediaItemRecord2(FileIdColumn.CLOUD_ID, FileIdColumn.FILE_NAME,
                        FileIdColumn.FILE_SIZE, FileIdColumn.MODIFIED_ON, FileIdColumn.ID, FileIdColumn.ENCODED_ON,
                        FileIdColumn.MODIFIED_ON, FileIdColumn.STATE))
                .map(MediaItem2::new)
                .peek(item -> countShared(data, item))
                .toList()
                .blockingGet();
    }

    /**
     * Returns null when no collection row has the id from the arguments.
     */
    public final MediaItem7 loadShareLink() {
        Long itemId = arguments.getCollectionId();

        return (MediaItem7) new QueryBuilder(getContext(), MiCollectionUri.CONTENT_URI)
                .where(CollectionsContract.ID.equal(itemId))
                .select(new ProcessEntry(CollectionsContract.getTableSchema().getColumns()))
                .map(MediaItem7::fromFolderEntry)
                .firstOrDefault(null);
    }

    /**
     * Maps each stored sharing target name to its last access time. The comparator looks targets
     * up by their component string.
     */
    public final Map<String, Long> loadSortOrderMap() {
        return (Map) new QueryBuilder(getContext(),
                SharingTargetsQuery.getContentUri())
                .select(new BaseQuery<>(new Column[]{SharingTargetsSchema.NAME_COLUMN,
                        SharingTargetsSchema.LAST_ACCESS_COLUMN}))
                .toMap(ShareTargetsLoader::readKeyString, ShareTargetsLoader::readKeyLong)
                .blockingGet();
    }

    public static final class ShareLoaderCallbacks
            implements LoaderRegistry.Callbacks<ShareData> {
        public final Context context;
        public final Consumer2<ShareData> callback;
        public final Bundle bundle;

        public ShareLoaderCallbacks(Context context, Bundle bundle, Consumer2<ShareData> callback) {
            this.context = context;
            this.callback = callback;

            this.bundle = bundle;
        }

        @Override
        public void onLoadFinished(DataLoader<ShareData> loader, ShareData data) {
            callback.accept(data);
        }

        @Override
        public DataLoader<ShareData> onCreateLoader(int id, Bundle args) {
            // The id and args parameters are ignored; the loader always uses the bundle given to
            // the constructor.
            return new ShareTargetsLoader(context, bundle);
        }

        @Override
        public void onLoaderReset(DataLoader<ShareData> loader) {
        }
    }

    /**
     * Orders targets newest first by last access time. Targets with no stored time come after all
     * timed ones, and ties fall back to label order. For example, with times 200 and 100,
     * rhs.compareTo(lhs) is below zero, so the 200 target sorts first.
     */
    public class ShareTargetComparator implements Comparator<SharePage> {
        public final Map<String, Long> sortOrder;

        public ShareTargetComparator(Map<String, Long> sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(SharePage lhs, SharePage rhs) {
            Long lhsTs = lhs.component == null ? null : sortOrder.get(lhs.component.toString());
            Long rhsTs = rhs.component == null ? null : sortOrder.get(rhs.component.toString());

            if (lhsTs == rhsTs) {
                return StringUtils.compare(lhs.label, rhs.label);
            } else if (lhsTs == null) {
                return 1;
            } else if (rhsTs == null) {
                return -1;
            }

            int result = rhsTs.compareTo(lhsTs);
            if (result == 0) {
                return StringUtils.compare(lhs.label, rhs.label);
            }

            return result;
        }
    }
}

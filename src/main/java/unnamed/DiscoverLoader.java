/*
 * Loads the discover screen's items on a background thread and hands each result to a consumer.
 * initLoader and restartLoader register DiscoverLoaderCallbacks under one loader id, and those
 * callbacks build a DiscoverLoader from the given options. Each load checks cloud availability.
 * Without it, the load yields only the feature cards. Otherwise it adds a place list, tag counts
 * and alphabetical tag sections. Album and place rows read from cursors are also stored by id in a
 * LongSparseArray created for that load, which the result carries next to the combined item list.
 */
package unnamed;

import unnamed.RowConfig.RowConfigAction;
import androidx.loader.content.Loader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.util.SparseIntArray;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public final class DiscoverLoader extends AsyncItemLoader<ItemCache> {

  /**
   * Built with no setters, so includeCloud is false.
   */
  public static final DiscoverOptions DEFAULT_OPTIONS =
      new DiscoverOptions.DiscoverOptionsBuilder()
          .build();

  public static void initLoader(androidx.fragment.app.AppFragment activity, DiscoverOptions options,
                                CheckedConsumer<ItemCache> callback) {
    activity.getLoaderManager()
        .e(R.id.loader_discover, null,
            new DiscoverLoaderCallbacks(activity.getContext(), options, callback));
  }

  /**
   * Same registration as initLoader but through the loader manager's g call, with a new callbacks
   * object carrying the given options.
   */
  public static void restartLoader(androidx.fragment.app.AppFragment activity, DiscoverOptions options,
                                   CheckedConsumer<ItemCache> callback) {
    activity.getLoaderManager()
        .g(R.id.loader_discover, null,
            new DiscoverLoaderCallbacks(activity.getContext(), options, callback));
  }

  public final DiscoverOptions options;
  /**
   * Read on every load; only availability 1 turns on the combined sources.
   */
  public CloudAvailabilityChecker settings;

  public DiscoverLoader(Context context, DiscoverOptions options) {
    super(context);
    this.options = options;
    settings = Analytics.getInstance(context).getCloudAvailabilityChecker();
    this.addUri(DataUris.contentUri());
    this.addUri(TagUris.tagsUri());
    this.addUri(MediaItemQueries.defaultUri());
  }

  @Override public void onStartLoading() {
    super.onStartLoading();
    // Registers this loader with the scheduler on start, and onStopLoading removes it by the same
    // tag, so the two must stay paired.
    RequestScheduler.getInstance().enqueueType6(this);
  }

  @Override public void onStopLoading() {
    super.onStopLoading();
    RequestScheduler.getInstance().removeByTag(this);
  }

  /**
   * Ignores old and s. The id map is filled as a side effect while the stream is read into a list,
   * and buildResult runs in map only after that list is complete, so the map is full when it is
   * stored.
   */
  @Override public ItemCache loadInBackground(ItemCache old, int s) {
    LongSparseArray<AlbumItem2> itemsById = new LongSparseArray<>();

    return pickSource(itemsById).m0()
        .map(pendingChanges -> buildResult(itemsById, pendingChanges))
        .blockingGet();
  }

  public final QueryStream<IdentifiedItem2> pickSource(LongSparseArray<AlbumItem2> itemsById) {
    // Any availability other than 1 falls back to the cards-only source with syncEnabled false.
    if (settings.getAvailability() != 1) {
      return noCloudSource();
    } else {
      return combineSources(itemsById);
    }
  }

  public final QueryStream<IdentifiedItem2> combineSources(LongSparseArray<AlbumItem2> itemsById) {
    // The four sources are passed in this order: feature cards, places, tag counts, tag sections.
    return QueryStream.j(
        buildDiscoverCards(true).H(),
        mediaSource(itemsById).G(),
        storageSource().H(),
        sectionSource(itemsById)
    );
  }

  public final QueryStream<IdentifiedItem2> noCloudSource() {
    return buildDiscoverCards(false).H();
  }

  public final SettingsSource<IdentifiedItem2> mediaSource(LongSparseArray<AlbumItem2> itemsById) {
    // Column order here fixes the positions readPhotoItem reads, 0 for id through 6 for longitude.
    // Rows become MapItems, are collected into one list and reduced by filterByDay. An empty list
    // is dropped, and the rest is wrapped in a PlacesListItem.
    return new QueryBuilder(getContext(), TagUris.placesUri())
        .query(
            TagTable.tagId,
            TagTable.tagName,
            TagTable.tagItemsCount,
            TagTable.previewMediaItemId,
            TagTable.hierarchyLevel,
            TagTable.tagLatitude,
            TagTable.tagLongitude
        ).S(cursor -> readPhotoItem(itemsById, cursor))
        .m0()
        .p(this::filterByDay)
        .o(list -> list.size() != 0)
        .t(PlacesListItem::new);
  }

  public final QueryStream<? extends IdentifiedItem2> sectionSource(LongSparseArray<AlbumItem2> itemsById) {
    // includeCloud chooses between all tags and local-only tags.
    Uri uri = options.isIncludeCloud()
        ? TagUris.allTagsUri()
        : TagUris.localTagsUri();

    // The collator follows the app locale, so section titles sort by that locale's rules.
    final Collator collator = Collator.getInstance(AppLocale.getLocale(getContext()));

    // Columns match readAlbumItem's positions. Albums are grouped by first-letter key, and each
    // group becomes a DiscoverSection. Sections are sorted with '#' last and widened to
    // IdentifiedItem2, then m receives a TagsPlaceholderItem.
    return new QueryBuilder(getContext(), uri)
        .query(
            TagTable.tagId,
            TagTable.tagName,
            TagTable.tagItemsCount,
            TagTable.previewMediaItemId)
        .S(cursor -> readAlbumItem(itemsById, cursor))
        .O(DiscoverLoader::getLetterKey)
        .G(this::groupByLetter)
        .Z((section, otherSection) -> compareSections(collator, section, otherSection))
        .S(DiscoverLoader::asItem)
        .m(new TagsPlaceholderItem());
  }

  public final Single<IdentifiedItem2> storageSource() {
    return Single.g(this::countSource);
  }

  /**
   * Runs two count queries, one over all tags and one over local tags, and packs both with
   * includeCloud into one TagCountsItem.
   */
  public final OneValueSource countSource() throws Exception {
    int albumCount = new QueryBuilder(getContext(),
        TagUris.allTagsUri()).count();

    int clusterCount = new QueryBuilder(getContext(),
        TagUris.localTagsUri()).count();

    return Single.w(new TagCountsItem(options.isIncludeCloud(),
        albumCount, clusterCount));
  }

  /**
   * Builds up to three rows. Row 0 always appears, with its description chosen by syncEnabled. Row
   * 1 appears only when LiveWallpaperUtils.isLiveWallpaper is true, and row 2 only when
   * syncEnabled is true. All rows go into one FeaturesPanelItem.
   */
  public final Single<IdentifiedItem2> buildDiscoverCards(boolean syncEnabled) {
    List<RowConfig> rows = new ArrayList<>(3);

    rows.add(new RowConfig(
        0,
        FormattedText2.ofResource(R.string.discover_this_day_title),
        syncEnabled
            ? FormattedText2.ofResource(R.string.discover_this_day_description)
            : FormattedText2.ofResource(R.string.discover_this_day_description_no_cloud),
        R.string.discover_this_day_button,
        R.drawable.placeholder_discover_01,
        WallpaperActions::openThisDay
    ));

    boolean wallpaperAvailable = LiveWallpaperUtils.isLiveWallpaper(getContext());
    if (wallpaperAvailable) {
      // Counts synchronously on the loader's background thread, passing no previous value and -1.
      Counter2 counter = new WallpaperCountLoader(getContext()).loadInBackground(null, -1);
      boolean notAppWallpaper = !LiveWallpaperUtils.isAppWallpaper(getContext());

      // setUpWallpaper needs isAppWallpaper false, a zero count and isCurrentWallpaper false.
      // updateWallpaper needs isAppWallpaper true and a non-zero count, so the two are never both
      // true.
      boolean setUpWallpaper = notAppWallpaper
          && counter.count == 0
          && !LiveWallpaperUtils.isCurrentWallpaper(getContext());

      boolean updateWallpaper = !notAppWallpaper && counter.count != 0;

      rows.add(new RowConfig(
          1,
          FormattedText2.ofResource(R.string.discover_wallpaper_title),
          getCardDescription(notAppWallpaper, setUpWallpaper, updateWallpaper, counter.count),
          getButtonText(updateWallpaper),
          R.drawable.placeholder_discover_02,
          chooseCardAction(notAppWallpaper, updateWallpaper)
      ));
    }

    if (syncEnabled) {
      rows.add(new RowConfig(
          2,
          FormattedText2.ofResource(R.string.discover_surprise_me_title),
          FormattedText2.ofResource(R.string.discover_surprise_me_description),
          R.string.discover_surprise_me_button,
          R.drawable.placeholder_discover_03,
          WallpaperActions::openSurpriseMe
      ));
    }

    return Single.w(new FeaturesPanelItem(rows));
  }

  public final int getButtonText(boolean updateWallpaper) {
    return updateWallpaper
        ? R.string.discover_wallpaper_enabled_button
        : R.string.discover_wallpaper_button;
  }

  public final FormattedText2 getCardDescription(boolean notAppWallpaper,
                                                 boolean setUpWallpaper,
                                                 boolean updateWallpaper,
                                                 int wallpaperCount) {
    // Worked cases: with the app wallpaper in use and a count of 4, the plural text is formatted
    // with 4. With a count of 0, the disabled description is chosen. The same text results when
    // notAppWallpaper is true and setUpWallpaper is false.
    if (notAppWallpaper) {
      return setUpWallpaper
          ? FormattedText2.ofResource(R.string.discover_wallpaper_description)
          : FormattedText2.ofResource(R.string.discover_wallpaper_disabled_description);
    } else {
      return updateWallpaper
          ? FormattedText2.ofPlural(R.plurals.discover_wallpaper_enabled_description,
          wallpaperCount, wallpaperCount)
          : FormattedText2.ofResource(R.string.discover_wallpaper_disabled_description);
    }
  }

  public final RowConfigAction chooseCardAction(boolean notAppWallpaper, boolean updateWallpaper) {
    // At the call in buildDiscoverCards, updateWallpaper already implies !notAppWallpaper, so the
    // choice there depends on updateWallpaper alone.
    return !notAppWallpaper && updateWallpaper
        ? WallpaperActions::updateWallpaper
        : WallpaperActions::setUpWallpaper;
  }

  // Lowest level shared by enough items, otherwise the highest level seen.
  public final int findMostCommonKey(List<MapItem> items) {
    // SparseIntArray keeps keys ascending, so the scan below returns the lowest level that
    // qualifies. An empty list returns 0.
    SparseIntArray keys = new SparseIntArray(16);
    int max = 0;
    for (MapItem item : items) {
      int key = item.getLevel();
      keys.put(key, keys.get(key, 0) + 1);
      max = Math.max(max, key);
    }

    for (int i = 0; i < keys.size(); i++) {
      int key = keys.keyAt(i);
      // Level 20 needs three items and any other level two. For example, levels {20,20,30,30} give
      // 30, because 20 has only two items, and {20,30} falls through to max 30.
      int threshold = key == 20
          ? 3
          : 2;

      if (keys.valueAt(i) >= threshold) {
        return key;
      }
    }

    return max;
  }

  /**
   * Keeps only the items at the level chosen above; e.g. levels {10,10,20} keep the two level-10
   * items.
   */
  public final OneValueSource<List<MapItem>> filterByDay(List<MapItem> list) throws Exception {
    final int key = findMostCommonKey(list);

    return ph7.G(list)
        .a0(item -> item.getLevel() == key)
        .f0();
  }

  /**
   * Reads columns by position; a null cover column becomes Long.MIN_VALUE. Storing by id means a
   * later row with the same id replaces the earlier entry.
   */
  public static MapItem readPhotoItem(LongSparseArray itemsById,
                                      Cursor cursor) throws Exception {
    long id = cursor.getLong(0);
    String name = cursor.getString(1);
    int count = cursor.getInt(2);
    long coverId = cursor.isNull(3)
        ? Long.MIN_VALUE
        : cursor.getLong(3);

    int level = cursor.getInt(4);
    double latitude = cursor.getDouble(5);
    double longitude = cursor.getDouble(6);

    final MapItem mapItem = new MapItem(id, name, count, coverId, level, latitude, longitude);
    itemsById.put(id, mapItem);
    return mapItem;
  }

  public static int compareSections(Collator collator, DiscoverSection section,
                                    DiscoverSection otherSection) {
    // '#' sorts after every other title and ties with itself, so '#' against 'B' returns 1. All
    // other titles compare with the collator.
    if ("#".equals(section.getTitle())) {
      return "#".equals(otherSection.getTitle())
          ? 0
          : 1;
    } else if ("#".equals(otherSection.getTitle())) {
      return -1;
    } else {
      return collator.compare(section.getTitle(), otherSection.getTitle());
    }
  }

  public static DiscoverSection makeSection(KeyedValue<Integer, AlbumItem2> item,
                                            List<AlbumItem2> items) throws Exception {
    // Key 0 becomes the title '#'. Any other key is turned back into a one-code-point string, so
    // 65 gives 'A'.
    return new DiscoverSection(item.getKey() == 0
        ? "#"
        : new StringBuilder().appendCodePoint(item.getKey()).toString(),
        items);
  }

  public final OneValueSource<DiscoverSection> groupByLetter(KeyedValue<Integer, AlbumItem2> item)
      throws Exception {
    // Collects the group's items into a list before building its section.
    return item.m0()
        .map(items -> makeSection(item, items));
  }

  /**
   * Column positions match the four columns queried in sectionSource. Places and albums share
   * itemsById, so entries with equal ids replace each other and the one stored last stays.
   */
  public static AlbumItem2 readAlbumItem(LongSparseArray<AlbumItem2> itemsById,
                                         Cursor cursor) throws Exception {
    long id = cursor.getLong(0);
    String name = cursor.getString(1);
    int count = cursor.getInt(2);
    long coverId = cursor.isNull(3)
        ? Long.MIN_VALUE
        : cursor.getLong(3);

    final AlbumItem2 albumItem = new AlbumItem2(id, name, count, coverId);
    itemsById.put(id, albumItem);
    return albumItem;
  }

  /**
   * Only widens the type for the stream.
   */
  public static IdentifiedItem2 asItem(DiscoverSection input) {
    return input;
  }

  /**
   * Every first code point that is not a letter maps to key 0, which groups those items under '#'.
   */
  public static Integer getLetterKey(AlbumItem2 albumItem) throws Exception {
    int firstCodePoint = albumItem.getFirstCodePoint();
    return Character.isLetter(firstCodePoint) ? firstCodePoint : 0;
  }

  public static ItemCache buildResult(LongSparseArray<AlbumItem2> itemsById,
                                      List<IdentifiedItem2> pendingChanges) throws Exception {
    ItemCache result = new ItemCache();
    result.itemsById = itemsById;
    result.pendingChanges = pendingChanges;

    return result;
  }

  /**
   * Each loader it creates gets the options and context captured at construction.
   */
  public static final class DiscoverLoaderCallbacks implements FragmentLoaderManager.Callbacks<ItemCache> {
    public final Context context;
    public final CheckedConsumer<ItemCache> callback;
    public final DiscoverOptions options;

    public DiscoverLoaderCallbacks(
        Context context, DiscoverOptions options, CheckedConsumer<ItemCache> callback) {
      this.context = context;
      this.options = options;
      this.callback = callback;
    }

    @Override public Loader<ItemCache> onCreateLoader(int id, Bundle args) {
      return new DiscoverLoader(context, options);
    }

    @Override public void onLoadFinished(Loader<ItemCache> loader, ItemCache c) {
      try {
        // Exceptions from the consumer are rethrown through ErrorReporter.propagate.
        callback.accept(c);
      } catch (Exception e) {
        throw ErrorReporter.propagate(e);
      }
    }

    @Override public void onLoaderReset(Loader<ItemCache> loader) {
    }
  }

  public static final class DiscoverOptions implements Parcelable {

    public static final Creator CREATOR = new ParcelableCreator<>(DiscoverOptions::new,
        DiscoverOptions[]::new);

    public final boolean includeCloud;

    public DiscoverOptions(DiscoverOptionsBuilder builder) {
      includeCloud = builder.includeCloud;
    }

    public DiscoverOptions(Parcel source) {
      // Reads the single int that writeToParcel writes; any non-zero value means true.
      this.includeCloud = source.readInt() != 0;
    }

    public boolean isIncludeCloud() {
      return includeCloud;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(includeCloud
          ? 1
          : 0);
    }

    /**
     * Copies the current value, so an altered copy can be built while this instance stays
     * unchanged.
     */
    public DiscoverOptionsBuilder toBuilder() {
      return new DiscoverOptionsBuilder(this);
    }

    public static final class DiscoverOptionsBuilder {
      public boolean includeCloud;

      public DiscoverOptionsBuilder() {
      }

      public DiscoverOptionsBuilder(DiscoverOptions options) {
        includeCloud = options.includeCloud;
      }

      public DiscoverOptionsBuilder setIncludeCloud(boolean includeCloud) {
        this.includeCloud = includeCloud;
        return this;
      }

      public DiscoverOptions build() {
        return new DiscoverOptions(this);
      }
    }
  }
}

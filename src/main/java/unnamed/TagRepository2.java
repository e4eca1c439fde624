/*
 * Looks up tags through a content-provider query builder and maps each cursor row to a Tag.
 * findByName, queryTags and getAll share one substring search limited to tags with a positive item
 * count and sorted by count, then name; findByName keeps type 0 tags, while queryTags and getAll
 * keep type 1 tags that have both coordinates. getIdByName and findById match a single column
 * exactly.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.brirotix.provider.ProviderContract;

import java.util.List;
import java.util.Locale;

public enum TagRepository2 {
    INSTANCE,
    AccountManager;

    public static final Mapper<Cursor, Tag> CURSOR_TO_TAG = new Mapper<Cursor, Tag>() {
        @Override
        public Tag apply(Cursor cursor) {
            return Tag.fromCursor(cursor);
        }
    };

    TagRepository2() {
    }

    public static TagRepository2 getInstance() {
        return INSTANCE;
    }

    public List<Tag> findByName(String name) {
        // Matches tag_normalized_name by case-insensitive substring rather than equality, and
        // keeps only type 0 tags.
        return CursorQueries.mapList(TagCursorQueries.queryTagsMatching(name), CURSOR_TO_TAG);
    }

    public List<Tag> getAll() {
        // A null query skips the name filter, so this returns every type 1 tag with coordinates
        // and a positive count.
        return queryTags(null);
    }

    public List<Tag> queryTags(String mode) {
        return CursorQueries.mapList(TagCursorQueries.queryTagsByPrefix(mode), CURSOR_TO_TAG);
    }

    public Long getIdByName(String name) {
        // Exact match on tag_name, reading only the tag_id column of the first row.
        return CursorQueries.firstLong(TagCursorQueries.queryTagsByName(name));
    }

    public Tag findById(long id) {
        return CursorQueries.mapFirst(TagCursorQueries.queryTagById(id), CURSOR_TO_TAG);
    }


    public static class TagCursorQueries {

        public static Cursor queryTagsMatching(String tagType) {

            return queryTagsByType(tagType);
        }

        public static Cursor queryTagsByPrefix(String query) {
            return queryTagsByNameOrType(query);
        }

        public static Cursor queryTagsByName(String name) {
            return queryTagNames(name);
        }

        public static Cursor queryTagById(long tagId) {
            return queryTagsByIdFilter(tagId);
        }

        public static Cursor queryTagsByType(String name) {
            QueryBuilder2 query = TagSqlQueries.primaryTagsQuery(name);
            return toTagCursor(query);
        }

        public static Cursor queryTagsByNameOrType(String query) {
            QueryBuilder2 filterQuery = TagSqlQueries.geoTagsQuery(query);
            return toTagCursor(filterQuery);
        }

        public static Cursor queryTagNames(String name) {
            QueryBuilder2 searchQuery = TagSqlQueries.baseQuery();
            return CursorQueries.query(searchQuery.whereEquals("tag_name", name), "tag_id");
        }

        public static Cursor queryTagsByIdFilter(long tagId) {
            QueryBuilder2 builder = TagSqlQueries.baseQuery();
            return toTagCursor(builder.whereEquals("tag_id", tagId));
        }

        public static Cursor toTagCursor(QueryBuilder2 query) {
            return CursorQueries.query(query, Tag.PROJECTION);
        }
    }

    public static class TagSqlQueries {

        /**
         * Yields "tag_items_count DESC, tag_normalized_name ASC"; Locale.US keeps the formatting
         * independent of the device locale.
         */
        public static final String SORT_BY_COUNT = String.format(Locale.US, "%s DESC, %s ASC", new Object[]{"tag_items_count", "tag_normalized_name"});
        public static final String SORT_BY_NAME = String.format(Locale.US, "%s ASC", new Object[]{"tag_normalized_name"});


        public static QueryBuilder2 baseQuery() {
            return newBaseQuery();
        }

        public static QueryBuilder2 primaryTagsQuery(String pageId) {
            return tagsQuery(pageId);

        }

        public static QueryBuilder2 geoTagsQuery(String query) {
            return geoTagsFilterQuery(query);
        }

        // Escapes LIKE wildcards so they match literally
        public static String escapeLike(String query) {
            // Backslashes are doubled first so the escapes added for _ and % are not doubled
            // again; for example 50%_off becomes 50\%\_off.
            return query.replace("\\", "\\\\").replaceAll("_", "\\\\_").replaceAll("%", "\\\\%");

        }

        public static QueryBuilder2 newBaseQuery() {
            return new QueryBuilder2().setUri(ProviderContract.TagsContract.CONTENT_URI).setTable("tags");
        }

        public static QueryBuilder2 sortedQuery() {
            // Tags with no items are always excluded, and the most used tags come first.
            return newBaseQuery().whereRaw("tag_items_count > 0").orderBy(SORT_BY_COUNT);

        }

        public static QueryBuilder2 searchQuery(String query) {
            QueryBuilder2 builder = sortedQuery();
            if(!TextUtils.isEmpty(query)){
                // Both sides are lowercased and the escaped query is wrapped in %, so "Rome"
                // matches "new rome city"; the ESCAPE clause makes the backslashes added by
                // escapeLike literal.
                builder.whereRaw("lower(tag_normalized_name) like '%' || lower(?) || '%' ESCAPE '\\'",escapeLike(query));
            }
            return builder;
        }

        public static QueryBuilder2 tagsQuery(String mode) {
            return searchQuery(mode).whereEquals("tag_type", 0);
        }

        public static QueryBuilder2 geoTagsFilterQuery(String query) {
            // Type 1 tags qualify only when both latitude and longitude are set.
            return searchQuery(query).whereEquals("tag_type",1).whereNotNull("tag_latitude").whereNotNull("tag_longitude");
        }
    }

}

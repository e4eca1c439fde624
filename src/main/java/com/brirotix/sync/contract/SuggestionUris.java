/*
 * Exposes the global "suggestions" content URI and a ProviderRegistry route that answers it. The
 * route queries the DriveSuggestionsSchema table through the request's database. It applies the
 * caller's selection, limit and projection, with no extra condition and no ordering.
 */
package com.brirotix.sync.contract;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;

import unnamed.DriveSuggestionsSchema;
import unnamed.ObjectUtils;
import unnamed.OrderByClause;
import unnamed.ProviderRegistry;
import unnamed.SqlExpression;
import unnamed.UriQueryParams;

public final class SuggestionUris {
	private static final Uri CONTENT_URI = MMContentProvider.buildGlobalUri("suggestions").build();

	public static Uri contentUri() {
		return CONTENT_URI;
	}

	public static ProviderRegistry handler() {
		// A new registry is built on each call; it holds only the "suggestions" route.
		ProviderRegistry providerRegistry = new ProviderRegistry();
		providerRegistry.register("suggestions",
				((UriQueryParams params) -> {

					return query(params, null);

				}));
		return providerRegistry;
	}

	public static boolean isContentUri(Uri matchUri) {
		// Matches only the exact global URI, so a URI with an appended path or id returns false.
		return ObjectUtils.equalsNullSafe(matchUri, CONTENT_URI);
	}

	private static Cursor query(UriQueryParams params, SqlExpression expression,
			OrderByClause... orderBy) {

		return DriveSuggestionsSchema
				.getTable()
				.select(params.getDatabase())
				.where(params.applySelection(expression))
				.orderBy(orderBy)
				.limit(params.getLimit())
				.cursorForColumns(params.getProjection());
	}

}

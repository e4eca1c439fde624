package unnamed;

import java.util.ArrayList;

/**
 * Stands in for the session replay SDK's list of a WebView's pages behind or ahead of the current
 * one, which the first commit does not have: the page URLs, oldest first.
 */
public final class HistoryList extends ArrayList<String> {
}

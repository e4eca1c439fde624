package unnamed;

import java.util.LinkedHashMap;

/**
 * The handlers that one group of routes gives the content provider, by path under "u/{user}/":
 * cursors for queries, files for openAssetFile and MIME types for getType.
 */
public final class ProviderRegistry {
    public final LinkedHashMap<String, CursorSource> queryHandlers = new LinkedHashMap<>();
    public final LinkedHashMap<String, AssetOpener> assetHandlers = new LinkedHashMap<>();
    public final LinkedHashMap<String, TitleFormatter> typeHandlers = new LinkedHashMap<>();

    public ProviderRegistry register(String path, CursorSource handler) {
        queryHandlers.put(path, handler);
        return this;
    }

    public ProviderRegistry addFileHandler(String path, AssetOpener handler) {
        assetHandlers.put(path, handler);
        return this;
    }

    public ProviderRegistry addTypeHandler(String path, TitleFormatter handler) {
        typeHandlers.put(path, handler);
        return this;
    }
}

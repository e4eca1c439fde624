/*
 * Loads downloadable typefaces from an androidx FontRequest, keyed by the request identifier plus
 * style, with a sixteen-entry cache shared by all callers. getTypefaceAsync answers from the cache
 * or queues the caller under fontLock, so concurrent requests for one key share a single fetch on
 * a worker thread whose result goes to every queued caller. getTypefaceSync answers from the
 * cache, fetches on the calling thread when timeout is -1, or waits on the font pool up to the
 * timeout. fetchTypeface does the provider lookup, maps its status through resolveResultCode,
 * builds the typeface and caches it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FontLoader2 {

    /**
     * Outcome of a typeface lookup: the typeface, or a result code when it failed.
     */
    public static final class TypefaceResult {
        public final Typeface typeface;

        /**
         * A found typeface gets result code 0, which isSuccess treats as success.
         */
        public TypefaceResult(final Typeface typeface) {
            this.typeface = typeface;
            resultCode = 0;
        }

        /**
         * Failure form with no typeface; codes come from fetchTypeface and resolveResultCode, for
         * example -1 when the provider package is not found.
         */
        public TypefaceResult(final int resultCode) {
            typeface = null;
            this.resultCode = resultCode;
        }

        public final int resultCode;

        public boolean isSuccess() {
            return resultCode == 0;
        }
    }

    /**
     * Keyed by buildCacheKey; identifier "abc" with style 1 gives "abc-1".
     */
    public static final SizedCache<String, Typeface> typefaceCache = new SizedCache<>(16);
    /**
     * Default worker when getTypefaceAsync gets a null executor, and the pool getTypefaceSync
     * waits on.
     */
    public static final ExecutorService fontExecutor = ThreadUtils.newThreadPool("fonts-androidx", 10, 10000);
    public static final Object fontLock = new Object();
    /**
     * Maps a cache key to the callers waiting on its in-flight fetch; it is only read or changed
     * while holding fontLock.
     */
    public static final ListenerMap<String, ArrayList<ResultConsumer<TypefaceResult>>> pendingRequests = new ListenerMap<>();

    public static String buildCacheKey(final FontRequest request, final int style) {
        final StringBuilder builder = new StringBuilder(request.getIdentifier());
        builder.append("-").append(style);
        return builder.toString();
    }

    public static Typeface getTypefaceAsync(final Context context,
                                            FontRequest request, final int style, final Executor worker, final MainThreadResultDelivery delivery) {
        final String key = buildCacheKey(request, style);
        final Typeface typeface = typefaceCache.get(key);
        // Cache hits are delivered and returned at once with no queueing.
        if (typeface != null) {
            delivery.dispatchResult(new TypefaceResult(typeface));
            return typeface;
        }

        final ResultConsumer<TypefaceResult> reply = new ResultConsumer<TypefaceResult>() {
            @Override
            public void accept(final TypefaceResult result) {
                // A null result is reported as -3, so delivery always receives a TypefaceResult.
                final TypefaceResult finalResult = (result == null) ? new TypefaceResult(-3) : result;
                delivery.dispatchResult(finalResult);
            }
        };

        synchronized (fontLock) {
            final ListenerMap<String, ArrayList<ResultConsumer<TypefaceResult>>> requests = pendingRequests;
            final ArrayList<ResultConsumer<TypefaceResult>> callbacks = requests.get(key);
            // A fetch for this key is already running: join its waiters and return null, so the
            // typeface arrives only through delivery.
            if (callbacks != null) {
                callbacks.add(reply);
                return null;
            }

            final ArrayList<ResultConsumer<TypefaceResult>> newCallbacks = new ArrayList<>();
            newCallbacks.add(reply);
            // Registering before submitting makes later callers for this key join this list
            // instead of starting a second fetch.
            requests.put(key, newCallbacks);
        }

        final Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                try {
                    return fetchTypeface(key, context, request, style);
                } catch (Throwable throwable) {
                    return new TypefaceResult(-3);
                }
            }
        };

        final ResultConsumer<TypefaceResult> result = new ResultConsumer<TypefaceResult>() {
            @Override
            public void accept(final TypefaceResult result) {
                final ArrayList<ResultConsumer<TypefaceResult>> callbacks;
                synchronized (fontLock) {
                    final ListenerMap<String, ArrayList<ResultConsumer<TypefaceResult>>> requests = pendingRequests;
                    callbacks = requests.get(key);
                    // Nothing is waiting for this key, so there is no one to notify.
                    if (callbacks == null) {
                        return;
                    }
                    // The entry is removed before notifying, so the next request for this key
                    // starts a fresh fetch; callbacks then run outside the lock.
                    requests.remove(key);
                }
                for (int index = 0; index < callbacks.size(); ++index) {
                    callbacks.get(index).accept(result);
                }
            }
        };

        final Executor finalExecutor = (worker == null) ? fontExecutor : worker;
        ThreadUtils.executeWithCallback(finalExecutor, fetcher, result);
        // On a cache miss the async path returns null; the caller gets the typeface through
        // delivery.
        return null;
    }

    public static TypefaceResult fetchTypeface(final String cacheId, final Context context,
                                               FontRequest request, final int style) {
        final SizedCache<String, Typeface> cache = typefaceCache;
        // Checked again because another fetch may have filled the cache since the caller's lookup.
        Typeface typeface = cache.get(cacheId);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }

        FontRequestHelper.FontFamilyResult result;
        try {
            result = FontProvider.getFontFamilyResult(context, request, null);
        } catch (final PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }

        // Nonzero codes are returned without building a typeface.
        final int resultCode = resolveResultCode(result);
        if (resultCode != 0) {
            return new TypefaceResult(resultCode);
        }
        typeface = TypefaceFactory.createFromFontInfo(context, null, result.getFonts(), style);
        if (typeface != null) {
            // Only successful builds are cached, so failures are retried on the next request.
            cache.put(cacheId, typeface);
            return new TypefaceResult(typeface);
        }

        // The provider listed usable fonts but no typeface could be built from them.
        return new TypefaceResult(-3);
    }

    /**
     * Status 0 with no fonts gives 1. Status 0 with fonts gives 0 unless a font has a nonzero
     * code, in which case the first such code wins and negatives become -3. Status 1 gives -2 and
     * any other status -3. Example: font codes 0, 2, -1 give 2.
     */
    public static int resolveResultCode(final FontRequestHelper.FontFamilyResult fontFamilyResult) {
        int resultCode;
        if (fontFamilyResult.getStatusCode() == 0) {
            final FontRequestHelper.FontInfo[] fonts = fontFamilyResult.getFonts();
            if (fonts == null || fonts.length == 0) {
                return 1;
            }
            resultCode = 0;
            for (final FontRequestHelper.FontInfo font : fonts) {
                final int fontResultCode = font.getResultCode();
                if (fontResultCode != 0) {
                    if (fontResultCode < 0) {
                        resultCode = -3;
                    } else {
                        resultCode = fontResultCode;
                    }
                    break;
                }
            }
        } else {
            if (fontFamilyResult.getStatusCode() == 1) {
                resultCode = -2;
            } else {
                resultCode = -3;
            }
        }
        return resultCode;
    }

    public static Typeface getTypefaceSync(final Context context, FontRequest request, final MainThreadResultDelivery delivery,
                                           final int style, final int timeout) {
        final String key = buildCacheKey(request, style);
        final Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {
            delivery.dispatchResult(new TypefaceResult(typeface));
            return typeface;
        }
        // -1 means no timeout, so the fetch runs on the calling thread.
        if (timeout == -1) {
            final TypefaceResult typefaceResult = fetchTypeface(key, context, request, style);
            delivery.dispatchResult(typefaceResult);
            return typefaceResult.typeface;
        }

        final Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                return fetchTypeface(key, context, request, style);
            }
        };

        try {
            // Waits at most timeout for the pool fetch; unlike the async path, concurrent callers
            // here are not merged into one fetch.
            final TypefaceResult typefaceResult = ThreadUtils.callWithTimeout(fontExecutor, fetcher, timeout);
            delivery.dispatchResult(typefaceResult);
            return typefaceResult.typeface;
        } catch (final InterruptedException e) {
            delivery.dispatchResult(new TypefaceResult(-3));
            return null;
        }
    }
}

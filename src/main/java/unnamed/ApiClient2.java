/*
 * Sends HTTP requests to a primary API endpoint and wraps the answers. The secondary and tertiary
 * endpoints are only stored and handed out as url builders. The constructor derives two clients
 * from one builder: client has the header and logging interceptors, and timeSyncClient also has
 * network interceptors that record the server clock offset and report 5xx answers. Synchronous
 * calls run a RequestBuilder through the registered Transformers in insertion order and execute
 * it; the first Transformer whose applyWith returns a new builder restarts the whole pass. The
 * endpoints and the time offset sit in AtomicReferences, so observable callbacks and request
 * threads can swap them without locks.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okio.Buffer;
import okio.BufferedSource;

public class ApiClient2 {

	/**
	 * Shared by every instance. Each logged request takes the next value, so ids run 1, 2, 3
	 * across the process and match a start line with its result or failure line.
	 */
	public static final AtomicInteger requestCounter = new AtomicInteger();

	public final Context context;
	public final LocalStore store;
	/**
	 * Transformers run in insertion order. Adding an equal transformer again leaves the order
	 * unchanged because the set keeps it once.
	 */
	public final Set<Transformer> interceptors;

	public final ApiConfig client;
	public final ApiConfig timeSyncClient;

	/**
	 * Filled by the observables passed to the constructor; requireEndpoint throws while it is
	 * still null.
	 */
	public final AtomicReference<ApiService> primaryEndpoint
			= new AtomicReference<ApiService>();
	public final AtomicReference<ApiService> secondaryEndpoint
			= new AtomicReference<ApiService>();
	public final AtomicReference<ApiService> tertiaryEndpoint
			= new AtomicReference<ApiService>();
	/**
	 * Starts empty. syncServerTime updates the TimeOffset held by the client that ServiceLocator
	 * returns, and skips the update while that holder is empty.
	 */
	public final AtomicReference<TimeOffset> timeOffset
			= new AtomicReference<TimeOffset>();

	public ApiClient2(Context context, ApiConfig client,
					  Observable<ApiService> primaryEndpoint,
					  Observable<ApiService> secondaryEndpoint,
					  Observable<ApiService> tertiaryEndpoint) {
		this.context = context;
		// Each emission replaces the stored endpoint, so later requests use the newest value while
		// builders already filled keep the endpoint they were given.
		primaryEndpoint.subscribe(service -> setPrimaryEndpoint(service));
		secondaryEndpoint.subscribe(service -> setSecondaryEndpoint(service));
		tertiaryEndpoint.subscribe(service -> setTertiaryEndpoint(service));
		this.store = LocalStore.getInstance(context);
		this.interceptors = new LinkedHashSet<Transformer>();

		String platform = ServiceLocator.getAppVersion();

		ApiConfig.Builder builder = client.newBuilder();
		builder.addInterceptor(headerInterceptor(
				ServiceLocator.buildUserAgent("okhttp/4.9.3"), platform));
		builder.addInterceptor(requestLoggingInterceptor());

		// Built here, before the two network interceptors below are added to the same builder;
		// timeSyncClient, built afterwards, carries all four.
		this.client = builder.build();

		builder.addNetworkInterceptor(serverTimeInterceptor());
		builder.addNetworkInterceptor(serverErrorInterceptor());

		this.timeSyncClient = builder.build();
		// Built-in transformer, registered first so it runs before any added later. It fills a
		// missing url with the primary endpoint, throwing if none is set, and missing options with
		// client. Its applyWith returns null, so it never asks for a retry.
		this.addListener(new Transformer() {
			@Override
			public RequestBuilder applyWith(RequestBuilder original, ApiResponse response) {
				return null;
			}

			@Override
			public RequestBuilder apply(RequestBuilder original) {
				if (original.url == null) {
					original.url = requireEndpoint();
				}

				if (original.options == null) {
					original.options = ApiClient2.this.client;
				}

				return original;
			}
		});
	}

	public static RequestInterceptor serverErrorInterceptor() {
		return new RequestInterceptor() {
			@Override
			public ApiResponse intercept(RequestInterceptor.Chain chain) throws IOException {
				return handleServerError(chain);
			}
		};
	}

	/**
	 * Network interceptor. For status 500 and above it reports an error event with the method, the
	 * url and up to 2048 bytes of body. peekBody reads a copy, so the caller can still read the
	 * full body; if reading fails, the event is sent with null content. The response is returned
	 * unchanged.
	 */
	public static ApiResponse handleServerError(RequestInterceptor.Chain chain) throws IOException {
		ApiResponse response = chain.proceed(chain.request());

		if (response.code() >= 500) {
			String content = null;
			try {
				content = response.peekBody(2048).string();
			} catch (IOException ioe) {
				// Ignore
			}

			ErrorEvents.newEvent().withType(ErrorType.fromStatusCode(response.code()))
					.withPair(chain.request().method(), chain.request().url().toString())
					.then(content)
					.send();
		}

		return response;
	}

	public final RequestInterceptor headerInterceptor(
			final String version, final String platform
	) {
		return new RequestInterceptor() {
			@Override
			public ApiResponse intercept(RequestInterceptor.Chain chain) throws IOException {
				return applyHeaders(version, platform, chain);
			}
		};
	}

	/**
	 * Rebuilds the request with User-Agent set to version and X-App-Version set to platform before
	 * passing it on; the constructor supplies the built user agent and the app version.
	 */
	public static ApiResponse applyHeaders(String version, String platform,
									RequestInterceptor.Chain chain) throws IOException {
		HttpRequest2 srcReq = chain.request();
		HttpRequest2 req = srcReq.newBuilder()
				.header("User-Agent", version)
				.header("X-App-Version", platform)
				.build();
		return chain.proceed(req);
	}

	public static RequestInterceptor requestLoggingInterceptor() {
		return new RequestInterceptor() {
			@Override
			public ApiResponse intercept(RequestInterceptor.Chain chain) throws IOException {
				return logRequest(chain);
			}
		};
	}

	/**
	 * Logs a start line with a fresh request id, then the status, message, duration, content type
	 * and length. Durations use elapsedRealtime, which is unaffected by wall-clock changes: a
	 * start at 1000 and an answer at 1250 log duration=250 ms. An IOException is logged with its
	 * duration and rethrown, so the caller still sees the failure.
	 */
	public static ApiResponse logRequest(RequestInterceptor.Chain chain) throws IOException {
		final int reqId = requestCounter.incrementAndGet();
		Logger5.info("NetApi", "reqId=%1$d: %2$s %3$s",
				reqId, chain.request().method(), chain.request().url());

		final long t0 = SystemClock.elapsedRealtime();
		ApiResponse response;

		try {
			response = chain.proceed(chain.request());
		} catch (IOException ioe) {
			final long duration = SystemClock.elapsedRealtime() - t0;
			Logger5.error("NetApi", "reqId=%d: FAILED after %s ms", ioe, reqId, duration);
			throw ioe;
		}

		final long duration = SystemClock.elapsedRealtime() - t0;
		Logger5.info("NetApi", "reqId=%d: %d %s; duration=%d ms type=%s length=%s",
				reqId, response.code(), response.message(), duration,
				response.header("content-type"), response.header("content-length"));
		return response;
	}

	public static RequestInterceptor serverTimeInterceptor() {
		return new RequestInterceptor() {
			@Override
			public ApiResponse intercept(RequestInterceptor.Chain chain) throws IOException {
				return syncServerTime(chain);
			}
		};
	}

	/**
	 * Reads the Date header in the RFC 1123 form and stores server time minus local time as the
	 * offset; a header two seconds ahead of the device clock gives delta 2000. A missing or empty
	 * header changes nothing, and an unparsable one is only logged.
	 */
	public static ApiResponse syncServerTime(RequestInterceptor.Chain chain) throws IOException {
		ApiResponse response = chain.proceed(chain.request());

		String dateStr = response.header("date");

		if (!TextUtils.isEmpty(dateStr)) {
			Date serverTime = ThreadLocalDateFormat.getInstance(
					"EEE, dd MMM yyyy HH:mm:ss zzz").parse(dateStr);
			if (serverTime != null) {
				long delta = serverTime.getTime() - System.currentTimeMillis();
				// The offset goes to the client found through ServiceLocator, which must be a
				// MiApiClient, not necessarily to this instance. A null TimeOffset there skips the
				// update, but the delta is still logged.
				TimeOffset timeOffset =
						((MiApiClient) ServiceLocator.getApiClient()).getTimeOffset();
				if (timeOffset != null) {
					timeOffset.setOffset(delta);
				}
				Logger5.debug("NetApi", "server time difference: %1$d ms", delta);
			} else {
				Logger5.warn("NetApi", "can't parse server date: %1$s; url = %2$s",
						dateStr, chain.request().url());
			}
		}

		return response;
	}

	public final ApiService requireEndpoint() {
		ApiService endpoint = primaryEndpoint.get();
		if (endpoint == null) {
			throw new IllegalStateException("API endpoint not initialized!");
		}
		return endpoint;
	}

	public void addListener(Transformer transformer) {
		interceptors.add(transformer);
	}

	/**
	 * Asynchronous path: it fills only the url, defaults options to client and does not run the
	 * transformers. A missing endpoint throws from requireEndpoint before the try. An
	 * IllegalStateException from creating or enqueueing the call is logged and gives false.
	 */
	public boolean enqueue(RequestBuilder builder, ResponseCallback callback) {
		if (builder.url == null) {
			builder.setUrl(requireEndpoint());
		}

		ApiConfig options = builder.options != null? builder.options : client;
		boolean scheduled = false;

		try {
			options.newCall(builder.build()).enqueue(callback);
			scheduled = true;
		} catch (IllegalStateException ise) {
			Logger5.error("NetApi",
					"FAILED to process async network request.", ise);
		}

		return scheduled;
	}

	/**
	 * Any exception from the call is logged and turned into null, which executeWithInterceptors
	 * and execute treat as no response.
	 */
	public final ApiResponse executeRequest(HttpRequest2 request, ApiConfig options) {
		ApiResponse response = null;
		try {
			response = options.newCall(request).execute();
		} catch (Exception e) {
			Logger5.error("NetApi", "request %s %s FAILED",
					e, request.method(), request.url());
		}
		return response;
	}

	public ApiResponse execute4(RequestBuilder builder) {
		return executeWithInterceptors(builder);
	}

	/**
	 * Each transformer receives the builder returned by the one before. The request is sent only
	 * if it builds to a request with a url and options are set; otherwise the result is null and
	 * no applyWith runs.
	 */
	public final ApiResponse executeWithInterceptors(RequestBuilder request) {
		for (Transformer interceptor : interceptors) {
			request = interceptor.apply(request);
		}
		HttpRequest2 httpRequest = request.build();
		ApiResponse response = null;
		if (httpRequest != null && httpRequest.url() != null
				&& null != request.options) {
			response = executeRequest(httpRequest, request.options);
		}
		if (response != null) {
			// Only the first transformer whose applyWith returns a builder counts. The current
			// body is closed, and the whole pass, apply and applyWith included, runs again on that
			// builder; its result is returned as is, null included.
			for (Transformer interceptor : interceptors) {
				// Post process the response
				RequestBuilder transformed = interceptor.applyWith(request, response);
				if (transformed != null) {
					// Start over and close the response
					Utilities.closeQuietly(response.body());
					response = executeWithInterceptors(transformed);
					break;
				}
			}
		}
		return response;
	}

	/**
	 * Sends the request through the transformers (which fill in the primary endpoint and the plain
	 * client) and reads a JSON body of the given type from a successful answer; a null or Void type
	 * reads none. No answer gives status 0, and an unreadable body the parse error, as the error
	 * text.
	 */
	public final <T> NamedValue<T> execute(RequestBuilder request, Class<T> type, Object tag) {
		// The tag is set before the transformers run, so they and the built request can see it.
		request.setTag(tag);
		ApiResponse response = executeWithInterceptors(request);
		if (response == null) {
			return new NamedValue<T>(null, null, "no response");
		}
		try {
			T value = null;
			// A failed answer, where isValid is false, keeps the response but no value; the caller
			// reads the status from it.
			if (type != null && type != Void.class && response.isValid()) {
				value = GsonHelper.readJson(response, type);
			}
			return new NamedValue<T>(response, value, null);
		} catch (IOException | WrappedException e) {
			return new NamedValue<T>(response, null, e.toString());
		} finally {
			// Runs on every path, so the returned NamedValue carries a response whose body is
			// already closed; only the status and headers remain usable.
			IoUtils.closeQuietly(response.body());
		}
	}

	/**
	 * A null json leaves the request without a body; other json is sent with GsonHelper's JSON
	 * media type.
	 */
	public final RequestBuilder newPathRequest(String path, String method, String json) {
		RequestBuilder request = new RequestBuilder().setPath(path);
		request.headersBuilder.method(method, json != null ? RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, json) : null);
		return request;
	}

	public <T> NamedValue<T> get(String path, Class<T> type, Object tag) {
		return execute(new RequestBuilder().setPath(path).markGet(), type, tag);
	}

	/** A GET of the path with query parameters: a Map of names to values, null for none. */
	public <T> NamedValue<T> get(String path, Map<String, ?> params, Class<T> type, Object tag) {
		// Appends each entry as encoded name=value, starting with '?' unless the path already has
		// a query. With two params, path items gets '?' then '&', and path items?x=1 gets '&' then
		// '&'. A null value is sent as the text "null", and entries follow the map's iteration
		// order.
		StringBuilder query = new StringBuilder(path);
		if (params != null) {
			char separator = path.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				query.append(separator).append(Collection2.Builder.encode(entry.getKey()))
						.append('=').append(Collection2.Builder.encode(String.valueOf(entry.getValue())));
				separator = '&';
			}
		}
		return get(query.toString(), type, tag);
	}

	public ResponseHeaders get(String path, Object tag) {
		// A null type skips body parsing, so only the status and headers come back.
		return get(path, (Class<Void>) null, tag);
	}

	/** A GET of a whole url rather than a path on the endpoint. */
	public <T> NamedValue<T> get(Collection2 url, Class<T> type, Object tag) {
		return execute(new RequestBuilder().setBody(url).markGet(), type, tag);
	}

	public <T> NamedValue<T> execute(Collection2 url, Class<T> type, Object tag) {
		return get(url, type, tag);
	}

	/** POSTs the JSON text to the path. */
	public <T> NamedValue<T> post(String path, String json, Class<T> type, Object tag) {
		// A null json becomes an empty string, so a POST always carries a body, unlike
		// newPathRequest given null.
		return execute(newPathRequest(path, "POST", json != null ? json : ""), type, tag);
	}

	public ResponseHeaders post(String path, String json, Object tag) {
		return post(path, json, (Class<Void>) null, tag);
	}

	/** PUTs the JSON text to the path. */
	public ResponseHeaders put(String path, String json, Object tag) {
		return execute(newPathRequest(path, "PUT", json != null ? json : ""), null, tag);
	}

	/** A DELETE of the path that reads a JSON body of the given type from a successful answer. */
	public <T> NamedValue<T> delete(String path, Class<T> type, Object tag) {
		return execute(new RequestBuilder().setPath(path).markDelete(), type, tag);
	}

	public ResponseHeaders delete(String path, Object tag) {
		return execute(new RequestBuilder().setPath(path).markDelete(), null, tag);
	}

	public ResponseHeaders delete(Collection2 url, Object tag) {
		return execute(new RequestBuilder().setBody(url).markDelete(), null, tag);
	}

	/**
	 * Each setter only stores the value; builders already filled keep the endpoint they were
	 * given.
	 */
	public final void setPrimaryEndpoint(ApiService service) throws Exception {
		this.primaryEndpoint.set(service);
	}

	public final void setSecondaryEndpoint(ApiService service) throws Exception {
		this.secondaryEndpoint.set(service);
	}

	public final void setTertiaryEndpoint(ApiService service) throws Exception {
		this.tertiaryEndpoint.set(service);
	}

	public Collection2.Builder newClientBuilder() {
		return requireEndpoint().getBaseUrl().newBuilder();
	}

	/**
	 * Unlike newClientBuilder, this returns null instead of throwing when the endpoint or its base
	 * url is missing.
	 */
	public Collection2.Builder newSecondaryClientBuilder() {
		Collection2.Builder builder = null;
		Collection2 endpoint = this.secondaryEndpoint.get() != null ? secondaryEndpoint.get().getBaseUrl() : null;
		if (null != endpoint) {
			builder = endpoint.newBuilder();
		}
		return builder;
	}

	public Collection2.Builder newTertiaryClientBuilder() {
		Collection2.Builder builder = null;
		Collection2 endpoint = this.tertiaryEndpoint.get() != null ? tertiaryEndpoint.get().getBaseUrl() : null;
		if (null != endpoint) {
			builder = endpoint.newBuilder();
		}
		return builder;
	}

	public ApiService getPrimaryEndpoint() {
		return this.primaryEndpoint.get();
	}

	public ApiService getSecondaryEndpoint() {
		return this.secondaryEndpoint.get();
	}

	public ApiService getTertiaryEndpoint() {
		return this.tertiaryEndpoint.get();
	}

	/**
	 * Plain string concatenation: no slash is added or removed, so the path must fit how the base
	 * url ends.
	 */
	public HttpRequest2.HttpRequestBuilder newRequest(String url) {
		return new HttpRequest2.HttpRequestBuilder().url(
				requireEndpoint().getBaseUrl().toString().concat(url));
	}

	/** The plain client: the header and logging interceptors, no session. */
	public ApiConfig getClient() {
		return client;
	}

	public ApiConfig getConfig() {
		return client;
	}

	public ApiConfig getUnauthenticatedClient() {
		return client;
	}

	/**
	 * The plain client, sending the session key and the device id (the refresh token) as
	 * SessionInterceptor does; a null value sends no header.
	 */
	public ApiConfig newAuthClient(final String sessionToken, final String refreshToken) {
		// Each call builds a new client from client's builder. The tokens are captured at that
		// moment, so a changed token needs a new call.
		return client.newBuilder().addInterceptor(chain -> {
			HttpRequest2.HttpRequestBuilder request = chain.request().newBuilder();
			if (sessionToken != null) {
				request.header("x-brirotix-session-key", sessionToken);
			}
			if (refreshToken != null) {
				request.header("x-brirotix-device-id", refreshToken);
			}
			return chain.proceed(request.build());
		}).build();
	}

	/**
	 * Requests sent through this client also update the time offset and report 5xx answers,
	 * through its network interceptors.
	 */
	public ApiConfig getTimeSyncClient() {
		return timeSyncClient;
	}

	public TimeOffset getTimeOffset() {
		return timeOffset.get();
	}

	public void setTimeOffset(TimeOffset timeOffset) {
		this.timeOffset.set(timeOffset);
	}

	public Context getContext() {
		return context;
	}

	public LocalStore getStore() {
		return store;
	}

	public ApiConfig getClientInstance() {
		return client;
	}

	/**
	 * A local response that is never sent: HTTP/1.1, the given code and message, and a body with
	 * no content type, length 0 and a new empty Buffer for each source() call.
	 */
	public ApiResponse newResponse(HttpRequest2 request, int code, String message) {
		return new ApiResponse.Builder()
				.request(request)
				.protocol(HttpProtocol.HTTP_1_1)
				.code(code)
				.message(message)
				.body(new ApiResponseBody() {
					@Override
					public ContentType contentType() {
						return null;
					}

					@Override
					public long contentLength() {
						return 0;
					}

					@Override
					public BufferedSource source() {
						return new Buffer();
					}
				})
				.build();
	}
}

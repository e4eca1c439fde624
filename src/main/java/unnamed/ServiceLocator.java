package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.ProxySelector;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's service container: the one API client (a MiApiClient, which callers cast to the
 * role they need), the API wrappers built over its request repository, the endpoints that the
 * debug options pick, and services registered under a key.
 *
 * The client id is not held by the app: it comes from the "api_client_id" setting, kept in the app's
 * preferences beside the endpoint setting ("endpointApiUri") that points the app at its server, and
 * has no default. The client starts from the session that SessionStore kept.
 */
public final class ServiceLocator {

    public static final String CLIENT_ID = "api_client_id";

    private static volatile ServiceLocator instance;
    private static final ApiConfig httpClient = new ApiConfig();
    private static final Executor executor = Executors.newCachedThreadPool();

    private final Context context;
    private final Map<Object, Object> services = new ConcurrentHashMap<>();
    private final Endpoint oldEndpoint = new Endpoint();
    private final Endpoint analyticsEndpoint = new Endpoint();
    private final Endpoint v3Endpoint = new Endpoint();
    private final TimeOffset timeOffset = new TimeOffset();
    private volatile MiApiClient apiClient;
    private final SessionStore sessionStore;

    private ServiceLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sessionStore = new SessionStore(this.context);
        refreshEndpoints();
        register(ServiceKeys.signInPrompt(), new SignInPromptTracker(this.context));
        // The account settings and help page openings go to analytics as events.
        register(ServiceKeys.screenOpenedHandler(),
                (ScreenOpenedHandler) () -> TrackingService.getInstance().newEvent(TrackingEvents.settingsOpened()).send());
        register(ServiceKeys.helpTracker(),
                (HelpTracker) () -> TrackingService.getInstance().newEvent(TrackingEvents.helpOpened()).send());
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator(AppContextHolder.get());
                }
            }
        }
        return instance;
    }

    /** The API client; callers cast it to the role they use (session, media session, client). */
    public static Object get() {
        return getInstance().client();
    }

    public static Object getApiClient() {
        return getInstance().client();
    }

    public static Object getSession() {
        return getInstance().client();
    }

    public static Object getMediaSession() {
        return getInstance().client();
    }

    public static Object mediaSession() {
        return getInstance().client();
    }

    public static Object getClient() {
        return getInstance().client();
    }

    public static Object getService() {
        return getInstance().client();
    }

    public static Object getAccountService() {
        return getInstance().client();
    }

    /** The account-dependent feature settings (AppConfig). */
    public static Object getConfig() {
        return new AppConfig(getInstance().context);
    }

    public static ApiConfig getHttpClient() {
        return httpClient;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static ApiService getDefaultEndpoint() {
        return ApiService.forOldApi("app.example", true, false);
    }

    public static String getAppVersion() {
        Context context = AppContextHolder.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's name as the launcher shows it. */
    public static String getDisplayName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** "BriroTix/version (Android release; model) " followed by the given agent. */
    public static String buildUserAgent(String agent) {
        return "BriroTix/" + getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + agent;
    }

    /** Builds the client on first use, from the endpoints and the session that SessionStore kept. */
    public synchronized MiApiClient client() {
        if (apiClient == null) {
            SessionStore stored = sessionStore;
            apiClient = new MiApiClient(context, httpClient, oldEndpoint.stream(), analyticsEndpoint.stream(),
                    v3Endpoint.stream(), stored.getSessionToken(), stored.getRefreshToken(),
                    stored.getUser(), ProxySelector.getDefault());
        }
        return apiClient;
    }

    /** The signed-in session kept across restarts (see SessionStore). */
    public static SessionStore getSessionStore() {
        return getInstance().sessionStore;
    }

    public RepositoryFactory repositories() {
        return client().getProxyRouter();
    }

    public static RepositoryFactory getApiComponent() {
        return getInstance().repositories();
    }

    /** The API client as the account tasks use it: its two-factor and account APIs and its session. */
    public static MiApiClient getAccountServices() {
        return getInstance().client();
    }

    /** The "api_client_id" setting, beside the endpoint setting in AppPreferences; null when unset. */
    public String getClientId() {
        return AppPreferences.getInstance(context).getPreferences().getString(CLIENT_ID, null);
    }

    /** Rereads the endpoints that the debug options stored, or the defaults, and hands them on. */
    public void refreshEndpoints() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        ApiService old = preferences.getEndpointApiUri();
        ApiService analytics = preferences.getEndpointAnalyticsUri();
        ApiService v3 = preferences.getEndpointNewV3ApiUri();
        oldEndpoint.set(old != null ? old : getDefaultEndpoint());
        analyticsEndpoint.set(analytics != null ? analytics : ApiService.forAnalytics("analytics.in.app.example", "/app"));
        v3Endpoint.set(v3 != null ? v3 : ApiService.forV3Api("dev.gw.app.example", true));
    }

    /** The endpoint that the API client's requests go to by default. */
    public static Endpoint endpoint() {
        return getInstance().oldEndpoint;
    }

    public String getOldEndpoint() {
        return oldEndpoint.value.getUri().toString();
    }

    public String getAnalyticsEndpoint() {
        return analyticsEndpoint.value.getUri().toString();
    }

    public String getV3Endpoint() {
        return v3Endpoint.value.getUri().toString();
    }

    public Object get(Object key) {
        return services.get(key);
    }

    public void register(Object key, Object service) {
        services.put(key, service);
    }

    /** The server's clock offset from this device's, in milliseconds. */
    public long getNow() {
        return timeOffset.getOffset();
    }

    /** The server's clock offset from this device's, in milliseconds. */
    public long getServerOffset() {
        return timeOffset.getOffset();
    }

    public String getSessionToken() {
        return client().getSessionToken();
    }

    public String getSessionKey() {
        return client().getSessionToken();
    }

    public PageApi getPageApi() {
        return repositories().createPageApi();
    }

    public MembersApi getMembersApi() {
        return repositories().createMembersApi();
    }

    public SecurityCodeApi getSecurityCodeApi() {
        return repositories().createSecurityCodeApi();
    }

    public LoginService getLoginService() {
        return repositories().createLoginService();
    }

    public FamilyDriveApi getFamilyDriveApi() {
        return repositories().createFamilyDriveApi();
    }

    public AppDatabase getDatabase() {
        return repositories().createAppDatabase();
    }

    public FamilyDriveApi familyDriveApi() {
        return repositories().createFamilyDriveApi();
    }

    /** The device endpoints, where this installation's push token is registered. */
    public DeviceApi getTokenApi() {
        return repositories().createDeviceApi();
    }

    public FamilyDriveApi getDriveApi() {
        return repositories().createFamilyDriveApi();
    }

    public ClientVersionsApi getClientVersionsApi() {
        return repositories().createClientVersionsApi();
    }

    public CommentRepository getCommentRepository() {
        return repositories().createCommentRepository();
    }

    public FavoriteRepository getFavoriteRepository() {
        return repositories().createFavoriteRepository();
    }

    public ProtectionApi getProtectionApi() {
        return repositories().createProtectionApi();
    }

    public TagApi getTagsApi() {
        return repositories().createTagApi();
    }

    public NetworkApi getNetworkApi() {
        return repositories().createNetworkApi();
    }

    public AutoAddService getAutoAddService() {
        return repositories().createAutoAddService();
    }

    public FilterStorage getFilterStorage() {
        return repositories().createFilterStorage();
    }

    public RestoreApi getRestoreApi() {
        return new RestoreApi(client());
    }

    /** The family drive suggestions, and the user's answers to them. */
    public SuggestionsApi getSuggestionsApi() {
        return repositories().createSuggestionsApi();
    }

    public ReferralCodeClient getApi() {
        return repositories().createReferralCodeClient();
    }

    public UserConsentService analytics() {
        return repositories().createUserConsentService();
    }

    public BillingApi billingApi(boolean isTest) {
        return repositories().createBillingApi(isTest);
    }

    /** One endpoint: its current value, handed to every subscriber now and on each change. */
    public static final class Endpoint {
        public volatile ApiService value;
        public final List<Emitter<ApiService>> emitters = new CopyOnWriteArrayList<>();

        /** False until a value is set. */
        public boolean isInitialized() {
            return value != null;
        }

        public void set(ApiService service) {
            value = service;
            for (Emitter<ApiService> emitter : emitters) {
                emitter.onNext(service);
            }
        }

        public Observable<ApiService> stream() {
            return Observable.create(emitter -> {
                emitters.add(emitter);
                if (value != null) {
                    emitter.onNext(value);
                }
            });
        }
    }
}

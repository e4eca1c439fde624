/*
 * Factory that hands out API, repository and service objects, each built around the ApiClient3
 * given at construction. Every method creates a new instance on each call and nothing is cached,
 * so callers who need shared state must keep what they receive. Two methods take flags that go
 * unchanged to their constructors: isTest for BillingApi and scoped for FileApi.
 */
package unnamed;

public final class RepositoryFactory {

    /**
     * The one client shared by every object this factory builds; it is final, so all of them use
     * the instance passed to the constructor.
     */
    public final ApiClient3 component;

    public RepositoryFactory(ApiClient3 component) {
        this.component = component;
    }

    public FavoriteRepository createFavoriteRepository() {
        return new FavoriteRepository(component);
    }

    public StorageApi createStorageApi() {
        return new StorageApi(component);
    }

    public TagApi createTagApi() {
        return new TagApi(component);
    }

    /**
     * isTest goes straight to the BillingApi constructor, and its effect is defined there.
     */
    public BillingApi createBillingApi(boolean isTest) {
        return new BillingApi(component, isTest);
    }

    public UserApi createUserApi() {
        return new UserApi(component);
    }

    /**
     * Builds AccountApi2, which is a different type from the AccountApi that createAccountApi
     * returns.
     */
    public AccountApi2 createAccountApi2() {
        return new AccountApi2(component);
    }

    /**
     * Despite the get prefix, this builds a fresh TwoFactorApi on every call, like the create
     * methods.
     */
    public TwoFactorApi getTwoFactorApi() {
        return new TwoFactorApi(component);
    }

    public UserConsentService createUserConsentService() {
        return new UserConsentService(component);
    }

    public ClientVersionsApi createClientVersionsApi() {
        return new ClientVersionsApi(component);
    }

    public CommentRepository createCommentRepository() {
        return new CommentRepository(component);
    }

    public ContentApi createContentApi() {
        return new ContentApi(component);
    }

    public DeviceApi createDeviceApi() {
        return new DeviceApi(component);
    }

    public DriveApi createDriveApi() {
        return new DriveApi(component);
    }

    public FamilyDriveApi createFamilyDriveApi() {
        return new FamilyDriveApi(component);
    }

    public AppDatabase createAppDatabase() {
        return new AppDatabase(component);
    }

    /**
     * scoped goes unchanged to FileApi; calls with different flags give separate, independent
     * FileApi objects.
     */
    public FileApi createFileApi(boolean scoped) {
        return new FileApi(component, scoped);
    }

    public ServiceHolder createServiceHolder() {
        return new ServiceHolder(component);
    }

    public ItemApi createItemApi() {
        return new ItemApi(component);
    }

    public LibraryApi createLibraryApi() {
        return new LibraryApi(component);
    }

    /**
     * The returned AccountApi builds its login URL from this same client's base URL.
     */
    public AccountApi createAccountApi() {
        return new AccountApi(component);
    }

    public LoginService createLoginService() {
        return new LoginService(component);
    }

    public MembersApi createMembersApi() {
        return new MembersApi(component);
    }

    public PageApi createPageApi() {
        return new PageApi(component);
    }

    public PasswordApi createPasswordApi() {
        return new PasswordApi(component);
    }

    public MiDriveStyleRepository createMiDriveStyleRepository() {
        return new MiDriveStyleRepository(component);
    }

    /**
     * The method name differs from its class: it builds a PermanentlyDeleteMediaFileApi.
     */
    public PermanentlyDeleteMediaFileApi createPermanentDeleteApi() {
        return new PermanentlyDeleteMediaFileApi(component);
    }

    public ProtectionApi createProtectionApi() {
        return new ProtectionApi(component);
    }

    public NetworkApi createNetworkApi() {
        return new NetworkApi(component);
    }

    public AutoAddService createAutoAddService() {
        return new AutoAddService(component);
    }

    public FilterStorage createFilterStorage() {
        return new FilterStorage(component);
    }

    public PurchaseApi createPurchaseApi() {
        return new PurchaseApi(component);
    }

    public RecentApi createRecentApi() {
        return new RecentApi(component);
    }

    public ReferralCodeClient createReferralCodeClient() {
        return new ReferralCodeClient(component);
    }

    public ReferralUsageApi createReferralUsageApi() {
        return new ReferralUsageApi(component);
    }

    public SearchApi createSearchApi() {
        return new SearchApi(component);
    }

    public SecurityCodeApi createSecurityCodeApi() {
        return new SecurityCodeApi(component);
    }

    public ShareApiClient createShareApiClient() {
        return new ShareApiClient(component);
    }

    public SuggestionsApi createSuggestionsApi() {
        return new SuggestionsApi(component);
    }
}

package unnamed;

/**
 * The ad networks that serve the app's ads. AdsManager keeps one provider per network, in this
 * order.
 */
public enum AdNetwork {
    APP_LOVIN
}

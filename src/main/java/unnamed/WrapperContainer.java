package unnamed;

import com.smaato.sdk.video.vast.model.Ad;

/**
 * A VAST wrapper together with the ad that holds it, for merging a wrapper's parsed tree into its
 * parent's.
 */
public final class WrapperContainer<T> {
    public final Ad ad;
    public final T wrapper;

    public WrapperContainer(Ad ad, T wrapper) {
        this.ad = ad;
        this.wrapper = wrapper;
    }
}

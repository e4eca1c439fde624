/*
 * Produces a new VAST tree in which one wrapper ad of the parent tree is replaced by a copy whose
 * wrapper carries a newly parsed child tree. mergeWithParent first requires the container's ad to
 * be in the parent's ad list. It then rebuilds the wrapper and the ad, and maps the parent list
 * through pickAd, which swaps only that exact ad instance.
 */
package unnamed;

import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.List;

public final class VastWrapperMerger {

    public static Ad pickAd(Ad parent,
                            Ad newParent,
                            Ad current) {

        // Compares by reference, so an equal but distinct ad is kept unchanged.
        if (current != parent) return current;
        else return newParent;
    }

    public static VastTree mergeWithParent(final VastTree parsedVastTree,
                                           final VastTree parentVastTree,
                                           final WrapperContainer<Wrapper> wrapperContainer) {

        if (!parentVastTree.ads.contains(wrapperContainer.ad)) {
            throw new IllegalArgumentException("parentVastTree parameter should contains same ad that passed in " +
                    "parentWrapperContainer. Wrong argument passed for WrapperMergeUtilsTest::mergeParsedResultWithParents");
        }

        // parentWrapperContainer - this container has parentAd and wrapper which should be extended with parse result
        final Ad parentAd = wrapperContainer.ad;

        final Wrapper newWrapper = wrapperContainer.wrapper.newBuilder()
                .setVastTree(parsedVastTree)
                .build();

        final Ad newParentAd = wrapperContainer.ad.newBuilder().setWrapper(newWrapper).build();

        // update parent ads list to replace old parentAd with newParentAd
        final List<Ad> updatedAds = Lists.mapLazy(
                parentVastTree.ads,
                ad -> pickAd(parentAd, newParentAd, ad)
        );

        return parentVastTree.newBuilder().setAds(updatedAds).build();
    }
}

/*
 * Places a VAST icon. prepare clamps the icon scenario's width and height, converts them to pixels
 * with the system screen density, and asks the resource converter for a URI at that size. It then
 * loads that URI into the element view and sizes the view. When conversion yields an empty result,
 * the error callback gets a loading exception and the view is left untouched.
 */
package unnamed;

import android.content.res.Resources;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastIconScenario;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * VastElementPresentationManager implementation for adding Vast Icons to the UI
 */
public final class VastIconPresenter implements VastElementPresentationManager {

    public final VastIconScenario iconScenario;
    public final VastScenarioResourceDataConverter resourceConverter;

    public VastIconPresenter(Logger logger,
                      VastIconScenario iconScenario,
                      VastScenarioResourceDataConverter resourceConverter) {
        // The logger must be non-null but is not kept.
        Objects.requireNonNull(logger);
        this.iconScenario = Objects.requireNonNull(iconScenario);
        this.resourceConverter = Objects.requireNonNull(resourceConverter);
    }

    /**
     * Loads the icon resource into the view, sized between 12 and 50 dp
     *
     * @param vastElementView - Vast Element View the icon is loaded into
     * @param onError         - receives an error if the icon resource can't be converted
     */
    @Override
    public void prepare(VastElementView vastElementView,
                        Consumer<VastElementException> onError) {
        // Density comes from the system resources, not from the view's context.
        final float density = Resources.getSystem().getDisplayMetrics().density;

        final String resourceStringWithDefaultSize;

        final float iconW =
                Math.max(Math.min(UIUtils.getNormalizedSize(iconScenario.width), 50), 12);
        final float iconH =
                Math.max(Math.min(UIUtils.getNormalizedSize(iconScenario.height), 50), 12);
        final int iconSize = UIUtils.dpToPx(iconW, density);
        final int iconHeight = UIUtils.dpToPx(iconH, density);
        resourceStringWithDefaultSize = resourceConverter.getUriFromResources(iconScenario.resourceData, iconSize, iconHeight);
        // An empty or null result means the resource could not be converted, so the view is
        // neither loaded nor resized.
        if (TextUtils.isEmpty(resourceStringWithDefaultSize)) {
            onError.accept(new VastElementLoadingException(String.format("Error while preparing Icon. Unable to convert Icon resource: %s", resourceStringWithDefaultSize)));
            return;
        }
        // The view is loaded with the URI first and then given the same pixel size used to build
        // it.
        vastElementView.load(resourceStringWithDefaultSize);
        vastElementView.setSize(iconSize, iconHeight);

    }
}

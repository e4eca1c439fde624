/*
 * Surprise-me model for series results whose fetch step delegates to the SurpriseApi singleton's
 * loadSurprise.
 */
package unnamed;

public class DefaultLoader extends SurpriseMeModel<SeriesResult> {
	public DefaultLoader(SeriesSelectionPresenter presenter) {
		super(presenter);
	}

	@Override
	public ApiResult<SeriesResult> fetchSurprise() {
		return SurpriseApi.getInstance().loadSurprise();
	}
}

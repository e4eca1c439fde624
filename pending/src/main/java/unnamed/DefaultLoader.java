package unnamed;

public class DefaultLoader extends SurpriseMeModel<SurpriseData> {
	public DefaultLoader(SeriesSelectionPresenter presenter) {
		super(presenter);
	}

	@Override
	public ApiResult<SurpriseData> fetchSurprise() {
		return SurpriseApi.getInstance().loadSurprise();
	}
}

package unnamed;

/**
 * The phone's Surprise Me loader: the same server call as the tablet's (DefaultLoader), whose
 * answer shows its first pick.
 */
public class TreeAdapterCallback extends SurpriseMeModel<ItemHolder> {
    public TreeAdapterCallback(TreeAdapter adapter) {
        super(adapter);
    }

    @Override
    public ApiResult<ItemHolder> fetchSurprise() {
        ApiResult<SeriesResult> result = SurpriseApi.getInstance().loadSurprise();
        return new ApiResult<ItemHolder>(result.getCode(), result.getValue());
    }
}

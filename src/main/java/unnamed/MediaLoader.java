/*
 * Contract for a loader that attaches to a record, reports ready and cancelled state, and gives a
 * title and subtitle.
 */
package unnamed;

public interface MediaLoader {
    public void attach(RecordId record) throws TextException;
    public boolean isReady();
    public boolean isCancelled();
    @Deprecated
    public RecordId load(UserIdentity auth, HttpRequestWrapper2 request) throws PickerException;
    public String getTitle();
    public String getSubtitle();
}

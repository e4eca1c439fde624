package unnamed;

/**
 * The drive screen as its page index sees it: a tap on a page goes to it (onItemSelected), and
 * each row's edit and delete buttons open the page's dialogs.
 */
public interface DrivePresenter extends ItemActionHandler<PageIndexItem> {
    void showEditPageDialog(long pageId, String pageTitle);

    void showDeletePageDialog(long pageId, int itemCount);

    /** The page that the drive's list shows now. */
    long getCurrentItemId();

    ItemRegistry2 getPageList();

    boolean isEditingEnabled();

    boolean isReadOnly();

    /** Adds files to the drive: the picker, or the sign-in prompt where the cache asks for it. */
    void showUploadDialog();
}

package unnamed;

/**
 * Tells the user where a shared file was saved on the device: an in-app notification of the
 * given kind, its text formatted with the folder's path.
 */
public class FileNotification implements ChallengeAction {
    public final int textResId;
    public final String path;
    public int kind;

    public FileNotification(int textResId, String path) {
        this.textResId = textResId;
        this.path = path;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.getUi().builder().setFormattedSubtitle(textResId, path).setPriority(kind).show();
        return SyncResult.Ok;
    }
}

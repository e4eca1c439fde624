package unnamed;

/**
 * The "Comment Type" property of a MiDrive comment event: whether the drive's owner or a member
 * wrote the comment.
 */
public class CommentType {
    public final String name;

    public CommentType(String name) {
        this.name = name;
    }

    public static CommentType owner() {
        return new CommentType("Owner");
    }

    public static CommentType member() {
        return new CommentType("Member");
    }

    @Override
    public String toString() {
        return name;
    }
}

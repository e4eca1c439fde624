/*
 * API model carrying only the numeric id of a comment.
 */
package unnamed;

public final class CommentRef implements ApiModel {

    public long commentId;
}

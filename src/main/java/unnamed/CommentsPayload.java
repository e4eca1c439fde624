package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

/**
 * The server's answer to a drive's comment list request.
 */
public class CommentsPayload implements KeepFields {
    public List<Comment> comments;
}

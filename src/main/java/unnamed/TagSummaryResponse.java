/*
 * Reads an API response as JSON into this class and returns its summary tags. A null parse result
 * or a missing summary is passed on to Defaults3.listOrEmpty as null.
 */
package unnamed;

import com.brirotix.serverapi.apis.tags.Tag;

import java.io.IOException;
import java.util.List;

public final class TagSummaryResponse implements ApiModel {

  private List<Tag> summary;

  public static List<Tag> parseTags(ApiResponse response) throws IOException, WrappedException {
    TagSummaryResponse tagSummaryResponse = GsonHelper.readJson(response, TagSummaryResponse.class);
    List<Tag> tags = tagSummaryResponse != null ? tagSummaryResponse.summary : null;
    return Defaults3.listOrEmpty(tags);
  }
}

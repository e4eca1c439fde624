/*
 * Gson model of a suggestions reply. Each suggestion lists file ids and one suggested action with
 * its id, location, user response and photo and video counts.
 */
package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;

public final class SuggestionResponse implements ApiModel {

  public Suggestion[] suggestions;

  public static final class Suggestion implements ApiModel {

    public Long[] fileIds;
    public SuggestionAction suggestedAction;
  }

  public static final class SuggestionAction implements ApiModel {

    public Long id;
    /**
     * Parsed through ISODateAdapter into a Long.
     */
    @JsonAdapter(ISODateAdapter.class) public Long createdOn;
    public String location;
    public String userResponse;
    public Integer photoCount;
    public Integer videoCount;
  }
}

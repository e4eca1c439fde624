/*
 * Copies a server suggestion into final fields, passing each value through Defaults3 with a
 * fallback: 0 for the id and counts, Long.MIN_VALUE for the creation time, and an empty string for
 * location.
 */
package unnamed;

public final class SuggestedAction {

  public final long[] fileIds;
  public final long createdOn;
  public final int photoCount;
  public final int videoCount;
  public final RsvpStatus userResponse;
  public final String location;
  public final long suggestionId;

  public SuggestedAction(SuggestionResponse.Suggestion suggestion) {
    SuggestionResponse.SuggestionAction suggestedAction = suggestion.suggestedAction;
    this.suggestionId = Defaults3.longOrDefault(suggestedAction.id, 0L);
    this.createdOn = Defaults3.longOrDefault(suggestedAction.createdOn, Long.MIN_VALUE);
    this.photoCount = Defaults3.firstNonNull(suggestedAction.photoCount, 0);
    this.videoCount = Defaults3.firstNonNull(suggestedAction.videoCount, 0);
    this.location = Defaults3.firstNonNull(suggestedAction.location, "");
    this.userResponse = RsvpStatus.fromString(suggestedAction.userResponse);
    // A null file id array becomes an empty array; each element gets the same Long.MIN_VALUE
    // fallback as createdOn.
    if (suggestion.fileIds == null) {
      this.fileIds = new long[0];
    } else {
      this.fileIds = new long[suggestion.fileIds.length];
      for (int i = 0; i < suggestion.fileIds.length; i++) {
        this.fileIds[i] = Defaults3.longOrDefault(suggestion.fileIds[i], Long.MIN_VALUE);
      }
    }
  }
}

package unnamed;

/**
 * Accepts every error and marks the whole mapped object for discard. onError does nothing.
 */
public class DiscardingErrorHandler implements Named2 {

  /** Handles every error.
   * @param sourceSyntax the value in the data source.
   * @param targetSyntax of the mapper source type.
   * @return should the handler try to handle the error or pass it down the handler chain (if any)
   */
  @Override
  public boolean match(StoredRecord sourceSyntax, RouteTarget targetSyntax) {
    return true;
  }
  /**
   * Marks the entire object to be discarded.
   *
   * @param options  current mapping options
   * @param errorDetail current error string
   */
  @Override
  public void parse(MutableCookie options, String errorDetail) throws TextException2 {
    // Only MappingConfig carries the discard flag. Other option types are left unchanged, so
    // nothing is discarded for them.
    if (options instanceof MappingConfig) {
      ((MappingConfig) options).setDiscard(true);
    }
  }

  /** Does nothing.
   * @param sourceSyntax the value in the data source.
   * @param targetSyntax of the mapper source type.
   */
  @Override
  public void validate(StoredRecord sourceSyntax, RouteTarget targetSyntax) throws TextException2 {
  }

  @Override
  public String getName() {
    return "discard";
  }
}

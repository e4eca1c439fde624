package unnamed;

/** Where an error belongs; its code becomes the code of the errors raised in it. */
public interface ErrorScope {

    String getCode();
}

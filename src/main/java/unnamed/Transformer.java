/*
 * Contract for producing a RequestBuilder from a builder, with or without a response.
 */
package unnamed;

public interface Transformer {
    RequestBuilder applyWith(RequestBuilder builder, ApiResponse response);

    RequestBuilder apply(RequestBuilder builder);
}

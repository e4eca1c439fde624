/*
 * Runs a fixed chain of HTTP request interceptors and a separate chain of response interceptors,
 * each in the order given when it was built. The constructors copy the supplied list or array into
 * their own arrays, so later changes to the caller's list or array do not change the chain. A null
 * argument gives an empty chain. processRequest and processResponse each walk their array from
 * front to back, and an exception from one interceptor stops the ones after it and reaches the
 * caller.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Composite processor that runs request and response interceptors in the order they were given.
 */
public final class CompositeHandler2 implements CombinedListener {

    public final HttpRequestInterceptor[] requestHandlers;
    public final HttpResponseInterceptor[] responseHandlers;

    public CompositeHandler2(final List<HttpRequestInterceptor> requestHandlerList,
                             final List<HttpResponseInterceptor> responseHandlerList) {
        super();
        if (requestHandlerList != null) {
            // List.toArray copies the list's elements into a new array of exactly the list's size,
            // so this handler's order matches the list's order at this moment.
            this.requestHandlers = requestHandlerList.toArray(
                    new HttpRequestInterceptor[requestHandlerList.size()]);
        } else {
            this.requestHandlers = new HttpRequestInterceptor[0];
        }
        if (responseHandlerList != null) {
            this.responseHandlers = responseHandlerList.toArray(
                    new HttpResponseInterceptor[responseHandlerList.size()]);
        } else {
            this.responseHandlers = new HttpResponseInterceptor[0];
        }
    }

    /**
     * Varargs form with no response interceptors: the null second argument picks the array
     * constructor and leaves responseHandlers empty.
     */
    public CompositeHandler2(final HttpRequestInterceptor... requestHandlerList) {
        this(requestHandlerList, null);
    }

    public CompositeHandler2(
            final HttpRequestInterceptor[] requestHandlerList,
            final HttpResponseInterceptor[] responseHandlerList) {
        super();
        if (requestHandlerList != null) {
            final int l = requestHandlerList.length;
            this.requestHandlers = new HttpRequestInterceptor[l];
            // The copy keeps the chain fixed even if the caller later writes into its array.
            System.arraycopy(requestHandlerList, 0, this.requestHandlers, 0, l);
        } else {
            this.requestHandlers = new HttpRequestInterceptor[0];
        }
        if (responseHandlerList != null) {
            final int l = responseHandlerList.length;
            this.responseHandlers = new HttpResponseInterceptor[l];
            System.arraycopy(responseHandlerList, 0, this.responseHandlers, 0, l);
        } else {
            this.responseHandlers = new HttpResponseInterceptor[0];
        }
    }

    @Override
    public void processRequest(
            final HttpRequestWrapper2 request, final HttpContext context) throws IOException, ConnectionFailure {
        // Each interceptor sees the request after all earlier ones have run, so order matters when
        // one changes what a later one reads.
        for (final HttpRequestInterceptor requestHandler : this.requestHandlers) {
            requestHandler.process(request, context);
        }
    }

    @Override
    public void processResponse(final Frame2 response, final HttpContext context)
            throws IOException, ConnectionFailure {
        for (final HttpResponseInterceptor responseHandler : this.responseHandlers) {
            responseHandler.process(response, context);
        }
    }

}

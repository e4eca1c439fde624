/*
 * Adapts an AsyncResult to LoadResult, taking the total from the response code and the start,
 * length and tag from the result's extras.
 */
package unnamed;

public final class RangeResponse implements LoadResult {
    public final AsyncResult source;

    public RangeResponse(final AsyncResult source) {
        super();
        this.source = source;
    }

    @Override
    public int getTotal() {
        // Gives -1 when no response is present.
        return source.response != null ? source.response.code : -1;
    }

    @Override
    public Object getTag() {
        return this.source.getExtra("misc");
    }

    @Override
    public int getLength() {
        final Integer length = (Integer)this.source.getExtra("length");
        // Integer.MIN_VALUE marks a missing extra; a stored value that is not an Integer fails the
        // cast with ClassCastException.
        return (length != null) ? length : Integer.MIN_VALUE;
    }

    @Override
    public Object getResponse() {
        return this.source.value;
    }

    @Override
    public int getStart() {
        final Integer from = (Integer)this.source.getExtra("from");
        return (from != null) ? from : Integer.MIN_VALUE;
    }
}

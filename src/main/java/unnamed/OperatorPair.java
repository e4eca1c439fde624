/*
 * Declares two ByteBuffer2 transforms, one given a RecordId, the other given an HttpRequestInfo.
 */
package unnamed;

public interface OperatorPair {

    ByteBuffer2 applyFirst(ByteBuffer2 requestBuffer, RecordId context);

    ByteBuffer2 applySecond(ByteBuffer2 response, HttpRequestInfo outChannel);

}

package unnamed;

public final class SimpleUrlResponse
 {

    public int code; 
    public String body; 
    public int state;
    
    /**
     * Arguments are in the order code, state, body, which is not the order the fields are declared
     * in.
     */
    public SimpleUrlResponse(int code, int state, String body) {
    	 this.code = code;
    	this.body = body;
    	this.state = state;
    }

    @Override
    public final String toString() {
        // state is left out of this text.
        return "SimpleUrlResponse(code=" + code + ", body=" + body + ")";
    }

    // Bit 0 of defaults selects the default code (-1), bit 1 the default body (null)
    public SimpleUrlResponse(int code, String body, int defaults) {
        // This overload always sets state to 0. Example: defaults 3 gives code -1 and a null body.
        this((defaults & 1) != 0 ? -1 : code, 0, (defaults & 2) != 0 ? null : body);
    }

}

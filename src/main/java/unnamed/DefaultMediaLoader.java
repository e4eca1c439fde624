package unnamed;

import org.apache.http.impl.auth.NTLMScheme;

/**
 * The NTLM authentication scheme, which authenticates a connection in a three-message exchange.
 */
public class DefaultMediaLoader extends ServedAuthScheme {
    public DefaultMediaLoader() {
        super(new NTLMScheme());
    }
}

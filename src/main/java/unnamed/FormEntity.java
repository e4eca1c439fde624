package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A form body: the pairs as "name=value" joined by '&', each part URL-encoded in the charset given
 * (ISO-8859-1 when it is null), sent as application/x-www-form-urlencoded.
 */
public class FormEntity extends StringEntity {

    public FormEntity(List<NameValuePair2> parameters, Charset charset) {
        super(encode(parameters, charset != null ? charset : Charset.forName("ISO-8859-1")),
                ContentType.parse("application/x-www-form-urlencoded; charset="
                        + (charset != null ? charset : Charset.forName("ISO-8859-1")).name()));
    }

    /**
     * A pair with a null value is written as its name alone.
     */
    public static String encode(List<NameValuePair2> parameters, Charset charset) {
        StringBuilder result = new StringBuilder();
        try {
            for (NameValuePair2 pair : parameters) {
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(pair.getName(), charset.name()));
                if (pair.getValue() != null) {
                    result.append('=').append(URLEncoder.encode(pair.getValue(), charset.name()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset.name(), e);
        }
        return result.toString();
    }
}

/*
 * Holds an upload id parsed from a JSON response; read returns a fresh UploadInfo when parsing
 * yields null.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

public class UploadInfo implements KeepFields {
	
	public long uploadId;

	public static UploadInfo read(ApiResponseBody reader) throws IOException {
		UploadInfo result = JsonHelper.fromJson(reader.charStream(), UploadInfo.class);
		return result == null ? new UploadInfo() : result;
	}
}

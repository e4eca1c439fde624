/*
 * Carries an HTTP status code as a checked exception; checkStatus throws it for any code other
 * than 200 or 201.
 */
package unnamed;

public final class HttpStatusException3 extends Exception {
	public int statusCode;

	public HttpStatusException3(int statusCode) {
		this.statusCode = statusCode;
	}

	public static void checkStatus(int statusCode) throws HttpStatusException3 {
		// For example, 204 throws while 201 returns normally.
		if(statusCode != 200 && statusCode != 201) {
			throw new HttpStatusException3(statusCode);
		}
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}

package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AmplitudeServerConfig {

  public static String INGESTION_ENDPOINT_KEY = "ingestionEndpoint";

  public static AmplitudeServerConfig instance;
  public String serverUrl = "https://api2.amplitude.com/";

  public static AmplitudeServerConfig getInstance() {
    if (instance == null) {
      instance = new AmplitudeServerConfig();
    }
    return instance;
  }

  public String getServerUrl() {
    return this.serverUrl;
  }

  public void fetchEndpoint(final Callback callback, ServerRegion region) {
    try {
      final String configUrl = ServerRegion.getRegionConfigUrl(region);
      final URL url = new URL(configUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      try {
      final int responseCode = connection.getResponseCode();
      if (responseCode == 200) {
        InputStream in = connection.getInputStream();
        final BufferedReader bufferedResponse = new BufferedReader(new InputStreamReader(in));

        // Lines are appended without separators before the JSON parse.
        final StringBuffer buffer = new StringBuffer();
        String inputLine;
        try {
          while ((inputLine = bufferedResponse.readLine()) != null) {
            buffer.append(inputLine);
          }
        } finally {
          bufferedResponse.close();
        }

        // take the ingestion endpoint from the config response, if present
        final JSONObject jsonResp = new JSONObject(buffer.toString());
        if (jsonResp.has(INGESTION_ENDPOINT_KEY)) {
          final String endpoint = jsonResp.getString(INGESTION_ENDPOINT_KEY);
          this.serverUrl = "https://" + endpoint;
        }
      }
      } finally {
        // Runs whether the read and parse succeed or throw, so the connection is released before
        // the outer catch.
        connection.disconnect();
      }
    } catch (Exception e) {
    }
    // Reached after success and after any caught failure, so callers learn only that the attempt
    // ended and must read getServerUrl for the result.
    callback.onComplete();
  }

  public interface Callback {
    void onComplete();
  }
}

/*
 * Serializes a debug token exchange request to a JSON string holding the debug token and, for
 * limited-use requests only, a limited-use flag.
 */
package appcheck.debug;

import org.json.JSONException;
import org.json.JSONObject;

/** The debug token request which is used to exchange a debug token for an App Check token. */
public class DebugTokenRequest {
  private static final String DEBUG_TOKEN_KEY = "debugToken";
  private static final String LIMITED_USE_KEY = "limited_use";

  private final String debugToken;
  private final boolean limitedUse;

  public DebugTokenRequest(String debugToken, boolean limitedUse) {
    this.debugToken = debugToken;
    this.limitedUse = limitedUse;
  }

  public String toJson() throws JSONException {
    JSONObject requestJson = new JSONObject();

    requestJson.put(DEBUG_TOKEN_KEY, debugToken);

    // The key is omitted rather than written as false, so a standard request serializes to just
    // the debugToken entry.
    if (limitedUse) {
      requestJson.put(LIMITED_USE_KEY, true);
    }

    return requestJson.toString();
  }
}

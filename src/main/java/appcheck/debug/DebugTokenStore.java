/*
 * Keeps one debug token per persistence key in a private SharedPreferences file whose name embeds
 * that key, so different keys never share a token.
 */
package appcheck.debug;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/** Stores the debug token secret in SharedPreferences. */
public class DebugTokenStore {
  private final SharedPreferences prefs;
  private static final String DEBUG_SECRET_PREFERENCES_KEY =
      "com.google.firebase.appcheck.debug.DEBUG_SECRET";

  public DebugTokenStore(Context appContext, String persistenceKey) {
    Objects.requireNonNull(appContext);
    if (Objects.requireNonNull(persistenceKey).isEmpty()) throw new IllegalArgumentException();
    // Key "abc", for example, gives a file name ending in ".store.abc"; a null or empty key is
    // rejected before this runs.
    this.prefs =
        appContext.getSharedPreferences(
            String.format("com.google.firebase.appcheck.debug.store.%s", persistenceKey),
            Context.MODE_PRIVATE);
  }

  /** Returns the stored debug token, or null if none has been saved. */
  public String getSecret() {
    return prefs.getString(DEBUG_SECRET_PREFERENCES_KEY, null);
  }

  public void saveSecret(String debugToken) {
    // apply() writes to disk asynchronously, but getSecret on the same preferences sees the new
    // value at once.
    prefs.edit().putString(DEBUG_SECRET_PREFERENCES_KEY, debugToken).apply();
  }
}

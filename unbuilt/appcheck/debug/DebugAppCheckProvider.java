/*
 * Obtains App Check tokens by exchanging a debug token through the o_2 exchange client. The
 * constructor resolves the debug token once into tokenTask, from the injected provider if it has
 * one, or else from a stored or newly generated token on the blocking executor. It also logs
 * registration instructions when the token resolves. Each request, standard through a() or
 * limited-use through b(), chains on that shared task and sends a JSON request on the background
 * executor, while callbacks run on the listener executor.
 */
package appcheck.debug;

import Bb.g_2;

import Hb.a_2;

import Ib.c_2;

import Kb.o_2;
import Kb.p_2;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.Executor;

import la.s_2;

import pc.b_2;

/** An {@link a_2} that uses debug tokens. */
public class DebugAppCheckProvider implements a_2 {
  private static final String TAG = "Jb.g";

  private final Executor listenerExecutor;
  private final Executor backgroundExecutor;
  private final o_2 exchangeClient;
  private final p_2 exchangeOptions;
  /**
   * Resolved once per instance and shared by every exchange, so the token is loaded or generated
   * at most once and later requests reuse the completed result.
   */
  private final Task<String> tokenTask;

  public DebugAppCheckProvider(
      g_2 firebaseApp,
      b_2 tokenProvider,
      Executor listenerExecutor,
      Executor blockingExecutor,
      Executor backgroundExecutor) {
    s_2.l(firebaseApp);
    this.exchangeClient = new o_2(firebaseApp);
    this.listenerExecutor = listenerExecutor;
    this.backgroundExecutor = backgroundExecutor;
    this.exchangeOptions = new p_2();

    // A null provider value, or a null from a(), sends the constructor down the
    // stored-or-generated path.
    String existingTokenCache =
        tokenProvider.get() != null ? ((c_2) tokenProvider.get()).a() : null;

    // If there is a cached token, use it, otherwise load or create one on the blocking executor.
    tokenTask =
        existingTokenCache == null
            ? fetchOrCreateToken(firebaseApp, blockingExecutor)
            : Tasks.forResult(existingTokenCache);

    // Populate the token task with a listener that logs out the debug token.
    tokenTask.addOnSuccessListener(this.listenerExecutor, this::logDebugToken);
  }

  /**
   * Reads the token stored under firebaseApp.s(), or generates a random UUID string on first use
   * and saves it so later launches reuse it; the storage work runs on blockingExecutor, where the
   * task completes.
   */
  static Task<String> fetchOrCreateToken(g_2 firebaseApp, Executor blockingExecutor) {
    TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
    blockingExecutor.execute(
        () -> {
          DebugTokenStore debugTokenStore =
              new DebugTokenStore(firebaseApp.m(), firebaseApp.s());
          String token = debugTokenStore.getSecret();
          if (token == null) {
            token = UUID.randomUUID().toString();
            debugTokenStore.saveSecret(token);
          }
          taskCompletionSource.setResult(token);
        });
    return taskCompletionSource.getTask();
  }

  /**
   * Returns null, not a partial link, when either g() or d() is null or empty, which lets
   * logExchangeFailure skip its hint.
   */
  private String getConsoleUrl() {
    String projectId = exchangeClient.g();
    String mobileSdkAppId = exchangeClient.d();

    return isNullOrEmpty(projectId) || isNullOrEmpty(mobileSdkAppId)
        ? null
        : "https://console.firebase.google.com/project/"
            + projectId
            + "/appcheck/apps?"
            + "selectedAppId="
            + mobileSdkAppId;
  }

  /**
   * Waits for the debug token, runs the blocking exchange call on the background executor, then
   * maps the raw result through Kb.b_2.c on the listener executor; a failure at any step fails the
   * returned task and skips the later steps.
   */
  private Task exchangeToken(boolean limitedUse) {
    return this.tokenTask
        .onSuccessTask(
            this.listenerExecutor,
            (String token) -> {
              DebugTokenRequest exchangeRequest =
                  new DebugTokenRequest(token, limitedUse);
              return Tasks.call(
                      this.backgroundExecutor,
                      () ->
                          this.exchangeClient.b(
                              exchangeRequest.toJson().getBytes("UTF-8"),
                              2,
                              exchangeOptions))
                  .addOnFailureListener(
                      this.listenerExecutor, (Exception ignored) -> logExchangeFailure(token));
            })
        .onSuccessTask(
            this.listenerExecutor, result -> Tasks.forResult(Kb.b_2.c(result)));
  }

  private static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /**
   * Runs each time tokenTask succeeds; if getConsoleUrl returns null, String.format writes the
   * text null where the link would be.
   */
  private void logDebugToken(String token) {
    String message =
        String.format(
            "Firebase App Check debug token: %s%n%n"
                + "To use this token for app debugging, register it with your project.%n%n"
                + "You can do so in the Firebase Console: %n"
                + "%s%n%n"
                + "Or using the Firebase CLI: %n"
                + "firebase appcheck:debugtokens:create %s --project %s --app %s"
                + "%n%n"
                + "Note: To keep your project secure, please revoke and delete this token using "
                + "%n"
                + "Firebase Console or the CLI (`firebase appcheck:debugtokens:delete`) when you "
                + "finish debugging.%n%n"
                + "Warning: This debug token is a secret and should not be shared or uploaded to "
                + "source code.%n%n"
                + "Debug Token Guide: https://firebase.google.com/docs/app-check/ios/debug-provider"
                + "%n"
                + "Firebase CLI install instructions: https://firebase.google.com/docs/cli",
            token,
            getConsoleUrl(),
            token,
            exchangeClient.g(),
            exchangeClient.d());
    Log.d(TAG, message);
  }

  private void logExchangeFailure(String token) {
    String consoleUrl = getConsoleUrl();

    // Without a project id and app id there is no link to offer, so nothing is logged.
    if (consoleUrl != null) {
      Log.w(
          TAG,
          "Failed to exchange debug token ("
              + token
              + "). If you haven't registered it, you can do so in the Firebase Console: "
              + consoleUrl);
    }
  }

  /**
   * Standard token: the request JSON has no limited-use key.
   */
  @Override
  public Task a() {
    return exchangeToken(/* limitedUse= */ false);
  }

  @Override
  public Task b() {
    return exchangeToken(/* limitedUse= */ true);
  }
}

/*
 * Stand-in for the performance-monitoring library's OkHttp wrapper, whose package is not served:
 * it measures nothing and hands the call to OkHttp's own enqueue.
 */
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
  public static void enqueue(Call call, Callback callback) {
    call.enqueue(callback);
  }
}

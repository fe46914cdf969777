/*
 * Callback that receives a token string together with its f_2 result.
 */
package listeners;

import Kc.f_2;

public interface TokenListener {
    void onToken(String token, f_2 tokenResult);
}

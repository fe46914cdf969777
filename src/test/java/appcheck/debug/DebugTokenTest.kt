/*
 * Checks the debug-token request JSON and the secret store. toJson always writes debugToken and
 * adds limited_use only when it is true. Stores sharing a persistence key read the same saved
 * secret, different keys keep separate secrets, and an empty key is rejected.
 */
package appcheck.debug

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugTokenTest {
    @Test
    fun requestHoldsTheTokenAndLimitedUseOnlyWhenSet() {
        val standard = JSONObject(DebugTokenRequest("abc", false).toJson())
        assertEquals("abc", standard.getString("debugToken"))
        assertFalse(standard.has("limited_use"))
        assertTrue(JSONObject(DebugTokenRequest("abc", true).toJson()).getBoolean("limited_use"))
    }

    @Test
    fun storeKeepsOneSecretPerPersistenceKey() {
        val app = RuntimeEnvironment.getApplication()
        val first = DebugTokenStore(app, "first")
        // A key that has never been saved reads as null.
        assertNull(first.secret)
        first.saveSecret("secret-1")
        DebugTokenStore(app, "second").saveSecret("secret-2")

        // Fresh instances read the secrets back, so the secrets outlive the objects that saved
        // them.
        assertEquals("secret-1", DebugTokenStore(app, "first").secret)
        assertEquals("secret-2", DebugTokenStore(app, "second").secret)
        assertThrows(IllegalArgumentException::class.java) { DebugTokenStore(app, "") }
    }
}

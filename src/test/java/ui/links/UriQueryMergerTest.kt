/*
 * Checks URI.appendQueryParameters: an existing key keeps its first place with the new value and
 * its duplicates go, and the encoded key k%26 matches k&. New pairs are appended encoded, the
 * fragment stays last, and an empty map returns the same URI.
 */
package ui.links

import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriQueryMergerTest {
    @Test
    fun replacesDuplicateKeysInPlaceAndKeepsTheFragmentLast() {
        val merged = URI("https://h/p?a=1&b=2&b=3&k%26=0#top").appendQueryParameters(linkedMapOf("b" to "x", "c" to "y z", "k&" to "v"))
        assertEquals(URI("https://h/p?a=1&b=x&k%26=v&c=y%20z#top"), merged)

        assertEquals(URI("https://h/p?q=1"), URI("https://h/p").appendQueryParameters(mapOf("q" to "1")))
        val unchanged = URI("https://h/p?a=1")
        assertSame(unchanged, unchanged.appendQueryParameters(emptyMap()))
    }
}

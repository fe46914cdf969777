/*
 * Merges query parameters into a java.net.URI by splitting its string form rather than using URI
 * components, keeping any fragment at the end.
 */
package ui.links

import android.net.Uri

import java.net.URI

/**
 * Appends query parameters to a URI, preserving existing query parameters and
 * overriding duplicate keys.
 */
fun URI.appendQueryParameters(parameters: Map<String, String>): URI {
  if (parameters.isEmpty()) {
    return this
  }

  val uriString = toString()
  val withoutFragment = uriString.substringBefore('#')
  // Holds the fragment with its leading '#', or is empty when there is none.
  val fragment = uriString.removePrefix(withoutFragment)
  val baseUrl = withoutFragment.substringBefore('?')
  // Empty when there is no '?', and split then yields one empty entry that the filter removes.
  val queryString = withoutFragment.substringAfter('?', "")

  val mergedParameters = parameters.mapValuesTo(linkedMapOf()) { (key, value) ->
    "${Uri.encode(key)}=${Uri.encode(value)}"
  }

  // Overridden keys are replaced in place by the new encoded pair; a repeated old key is dropped
  // because remove returns null the second time. Example: "a=1&b=2" with b→x, c→y gives
  // "a=1&b=x&c=y".
  val existingEntries = queryString.split('&').filter { entry ->
    entry.isNotEmpty()
  }.mapNotNull { entry ->
    val key = Uri.decode(entry.substringBefore('='))
    if (parameters.containsKey(key)) {
      mergedParameters.remove(key)
    } else {
      entry
    }
  }

  val newQueryString = (existingEntries + mergedParameters.values).joinToString(separator = "&")
  return URI("$baseUrl?$newQueryString$fragment")
}

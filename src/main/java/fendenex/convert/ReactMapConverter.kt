/*
 * Recursively converts a Kotlin map tree into a React Native writable map, with toWritableMap and
 * the private toWritableArray calling each other to descend into nested maps, arrays and lists.
 * Each value is matched against a fixed set of types. A value of any other type matches no branch
 * and is dropped without error, so its key or element is simply absent from the result. Long
 * values are written as doubles, so values beyond 2^53 lose precision.
 */
package fendenex.convert

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

/**
 * Utility for converting Kotlin maps to React Native writable maps.
 */
object ReactMapConverter {
    /**
     * Converts a Kotlin map to a React Native writable map.
     *
     * Supports: null, Boolean, Int, Long, Double, String, Map, List/Array.
     *
     * @param map the Kotlin map to convert
     * @return a WritableMap containing the converted values
     */
    @JvmStatic
    fun toWritableMap(map: Map<String, Any?>): WritableMap {
        val writableMap = WritableNativeMap()
        for ((key, value) in map) {
            when (value) {
                // A null value still writes the key, so JavaScript sees the key with null rather
                // than a missing key.
                null -> writableMap.putNull(key)
                is Boolean -> writableMap.putBoolean(key, value)
                is Int -> writableMap.putInt(key, value)
                is Long -> writableMap.putDouble(key, value.toDouble())
                is Double -> writableMap.putDouble(key, value)
                is String -> writableMap.putString(key, value)
                is Map<*, *> -> {
                    // Nested maps are assumed to have String keys; the cast does not check them.
                    @Suppress("UNCHECKED_CAST")
                    writableMap.putMap(key, toWritableMap(value as Map<String, Any?>))
                }
                is Array<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    writableMap.putArray(key, toWritableArray(value as Array<Any?>))
                }
                is List<*> -> writableMap.putArray(key, toWritableArray(value.toTypedArray()))
            }
        }
        return writableMap
    }

    /**
     * Applies the same type rules as toWritableMap to each element, pushing in iteration order so
     * indices are preserved.
     */
    private fun toWritableArray(array: Array<Any?>): WritableArray {
        val writableArray = WritableNativeArray()
        for (value in array) {
            when (value) {
                null -> writableArray.pushNull()
                is Boolean -> writableArray.pushBoolean(value)
                is Int -> writableArray.pushInt(value)
                is Long -> writableArray.pushDouble(value.toDouble())
                is Double -> writableArray.pushDouble(value)
                is String -> writableArray.pushString(value)
                is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    writableArray.pushMap(toWritableMap(value as Map<String, Any?>))
                }
                is Array<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    writableArray.pushArray(toWritableArray(value as Array<Any?>))
                }
                is List<*> -> writableArray.pushArray(toWritableArray(value.toTypedArray()))
            }
        }
        return writableArray
    }
}

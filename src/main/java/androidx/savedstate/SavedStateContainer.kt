/*
 * Holds registered saved-state values and restored data that no value has claimed yet, all behind
 * one lock. Registering a value hands it its restored bundle. saveState writes the unclaimed data
 * plus each value's fresh state.
 */
package androidx.savedstate

import android.os.Bundle
import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.core.os.bundleOf
import androidx.savedstate.internal.SynchronizedObject

internal class SavedStateContainer {

    @PublishedApi
    internal val lock: SynchronizedObject = SynchronizedObject()

    @PublishedApi
    internal val values: MutableScatterMap<String, Any?> = mutableScatterMapOf()

    @PublishedApi
    internal val unconsumed: MutableScatterMap<String, Any?> = mutableScatterMapOf()

    fun getSavedStateValue(key: String): SavedStateValue? {
        return synchronized(lock) { values[key] as? SavedStateValue }
    }

    fun putSavedStateValue(key: String, value: SavedStateValue) = synchronized(lock) {
        values[key] = value

        // Hand over any state restored for this key that was not consumed yet.
        if (key in unconsumed) {
            // The entry is removed, so only the first value put under this key receives the
            // restored data.
            value.restoreState(unconsumed.remove(key) as Bundle?)
        }
    }

    fun saveState(): Bundle = synchronized(lock) {
        val bundle = bundleOf(*unconsumed.asMap().toList().toTypedArray())
        // Written after the unconsumed entries, so a value's state replaces an unconsumed entry
        // with the same key.
        values.forEach { key, value -> bundle.putBundle(key, (value as SavedStateValue).saveState()) }
        bundle
    }
}

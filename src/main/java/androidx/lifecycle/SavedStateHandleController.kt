/*
 * Keeps saved state for a set of handles across recreation. performRestore merges the registry's
 * restored bundle into restoredState and makes sure the StateHolder exists. saveState, called by
 * the registry as a provider, writes that data back out together with each handle's non-empty
 * state. The holder comes from the view model store and is cached until it reports itself cleared.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

internal class SavedStateHandleController(
    savedStateRegistryOwner: SavedStateRegistryOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
) : SavedStateRegistryOwner by savedStateRegistryOwner,
    ViewModelStoreOwner by viewModelStoreOwner,
    SavedStateRegistry.SavedStateProvider {

    /**
     * Merged restored data, which saveState copies back out so that entries for handles not yet
     * recreated survive the next save.
     */
    private var restoredState: Bundle? = null
    /**
     * Makes performRestore merge only once between saves; saveState resets it.
     */
    private var isRestored: Boolean = false

    val stateHolder: StateHolder
        get() {
            var holder = _stateHolder
            // A cleared holder is dropped, so the lookup asks the view model store again instead
            // of returning the stale one.
            if (holder != null && holder.isCleared) {
                holder = null
                _stateHolder = null
            }
            // Use the owner's default creation extras when it provides them.
            val owner: ViewModelStoreOwner = this
            val extras =
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            return holder
                ?: ViewModelProvider(
                    viewModelStore,
                    viewModelFactory { initializer { StateHolder() } },
                    extras,
                )[StateHolder::class]
                    .also { _stateHolder = it }
        }

    private var _stateHolder: StateHolder? = null

    fun performRestore() {
        if (!isRestored) {
            val restoredState =
                savedStateRegistry.consumeRestoredStateForKey(
                    key = "androidx.lifecycle.internal.SavedStateHandlesProvider",
                )
            val state = bundleOf()
            this.restoredState?.let { state.putAll(it) }
            // Freshly consumed entries are added last, so on a duplicate key they replace entries
            // kept from before.
            restoredState?.let { state.putAll(it) }

            this.restoredState = state
            isRestored = true
            // Read only so that the holder is created and cached.
            stateHolder
        }
    }

    override fun saveState(): Bundle {
        val state = bundleOf()

        restoredState?.let { state.putAll(it) }
        stateHolder.handles.forEach { (key, handle) ->
            val handleState = handle.impl.container.saveState()
            // Empty handle state is skipped, so a restored entry under the same key is kept as it
            // was.
            if (!handleState.isEmpty) {
                state.putBundle(key, handleState)
            }
        }
        isRestored = false
        return state
    }
}

/*
 * Reads two saved-state extras of any type as strings through toString; an absent extra stays
 * null.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle

/**
 * View model of TestBActivity: foo and bar are the extras the opening intent carries.
 */
class TestBViewModel(state: SavedStateHandle) : BaseViewModel() {
    val foo: String? = state.get<Any>("foo")?.toString()
    val bar: String? = state.get<Any>("bar")?.toString()
}

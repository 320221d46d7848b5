package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base ViewModel of the screens built on BaseActivity.
 */
open class BaseViewModel : ViewModel()

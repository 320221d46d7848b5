package viewmodel

/**
 * View model of TestAActivity; the screen keeps no state in it.
 */
class TestAViewModel : BaseViewModel()

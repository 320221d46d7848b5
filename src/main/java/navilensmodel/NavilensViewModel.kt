package navilensmodel

import viewmodel.BaseViewModel

/**
 * View model of NavilensActivity; the screen keeps no state in it.
 */
class NavilensViewModel : BaseViewModel()

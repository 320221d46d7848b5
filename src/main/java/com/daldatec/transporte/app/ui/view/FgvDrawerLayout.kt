/*
 * Drawer layout that inflates nav_drawer into itself when created, passes the navigation view and
 * itself to DrawerHelper, and tracks whether the drawer is open. The open and close methods all
 * target the start edge with animation.
 */
package com.daldatec.transporte.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.drawer.DrawerHelper
import com.daldatec.transporte.R

open class FgvDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs) {

    /**
     * Set to true only when a drawer finishes opening and to false when it finishes closing, so
     * during a slide it keeps the last settled state.
     */
    var drawerOpen = false
        private set

    init {
        inflate(context, R.layout.nav_drawer, this)

        DrawerHelper(context, findViewById(R.id.navigation_view), this)

        addDrawerListener(object : DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerOpened(drawerView: View) {
                drawerOpen = true
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerOpen = false
            }
        })
    }

    open fun openStartDrawer() {
        openDrawer(GravityCompat.START, true)
    }

    open fun openNavigationDrawer() {
        openDrawer(GravityCompat.START, true)
    }

    open fun closeNavigationDrawer() {
        closeDrawer(GravityCompat.START, true)
    }

    /**
     * Example: with 2 children, a negative index becomes 1, so the current last child stays at the
     * end.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // con índice negativo el "child" se inserta antes del último hijo en vez de al final
        super.addView(child, if (index < 0) childCount - 1 else index, params)
    }
}

/*
 * Adds a toolbar and an optional navigation drawer to the base activity setup. After the base
 * class has found the views, setUp colors the toolbar with the stored primary color and installs
 * it as the support action bar. It then passes the title view's tag to AppUtils.setActivityTitle
 * and wires the menu button to open or close the drawer. The drawer exists only when the binding
 * root itself is an FgvDrawerLayout; otherwise the menu button gets no listener and back presses
 * go straight to the base behaviour.
 */
package com.daldatec.transporte.app.ui.view.base

import app.util.AppUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.daldatec.transporte.CustomViews.MyTextView
import com.daldatec.transporte.R
import com.daldatec.transporte.app.ui.view.FgvDrawerLayout
import com.daldatec.transporte.app.ui.view.common.base.BaseActivity
import app.prefs.SettingsStore
import callbacks.ActivityCallbacks
import viewmodel.BaseViewModel
import app.util2.AppUiHelpers

/**
 * Activity base con toolbar y drawer de navegación.
 */
abstract class FgvActivity<VM : BaseViewModel, VB : ViewBinding> :
    BaseActivity<VM, VB>(), ActivityCallbacks {
    /**
     * Null unless the binding root is an FgvDrawerLayout (see findViews).
     */
    private var drawerLayout: FgvDrawerLayout? = null
    private var toolbar: Toolbar? = null
    private var titleView: MyTextView? = null
    private var menuButton: ImageView? = null

    private fun setupToolbar() {
        toolbar?.run{
            title = ""
            setBackgroundColor(SettingsStore.getPrimaryColor(this@FgvActivity))
            setSupportActionBar(this)
        }
        titleView?.run{
            AppUtils.setActivityTitle(this@FgvActivity, this.tag)
        }
        drawerLayout?.let{root ->
            ActionBarDrawerToggle(this,root,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )

            menuButton?.run{
                setOnClickListener {
                    // Each tap flips the drawer: an open drawer is closed and a closed one is
                    // opened.
                    toggleDrawer(root, it)
                }
            }
        }
    }


    private fun toggleDrawer(root: FgvDrawerLayout,btnView: View){
        return if (root.drawerOpen) {
            root.closeNavigationDrawer()
        } else {
            root.openNavigationDrawer()
        }
    }

    /**
     * Returns true only when a drawer exists and was open, so callers can treat the event as
     * consumed.
     */
    protected fun closeDrawerIfOpen() : Boolean{
        if(drawerLayout?.drawerOpen==true){
            drawerLayout?.closeDrawers()
            return true
        } else {
            return false
        }
    }


    override fun findViews(v: View?) {
        super.findViews(v)
        drawerLayout = (v as? FgvDrawerLayout)
        toolbar = v?.findViewById(R.id.toolbar)
        titleView = v?.findViewById(R.id.title)
        // Looked up through the activity's content view rather than through v.
        menuButton = findViewById(R.id.menu_icon)
    }

    override fun recreateActivity() = recreate()

    override fun onBackPressed() {
        if(closeDrawerIfOpen())
            return
        else
            super.onBackPressed()
    }

    /**
     * super.setUp must run first because it calls findViews, and setupToolbar reads the fields
     * that findViews fills; onViewsReady therefore runs before the toolbar is configured.
     */
    override fun setUp(){
        super.setUp()
        AppUiHelpers.runSyncOnActivity(this)
        setupToolbar()
    }
}

/*
 * Builds the navigation drawer panel, showing menu rows supplied by the host activity, the
 * logged-in user's name, their store's name and a store-visibility warning. The host must
 * implement NavigationDrawerCallbacks: onAttach casts it, onCreateView loads the rows from it, and
 * selectItem reports taps back to it. drawerLayout, drawerView and drawerToggle are assigned from
 * outside and must be set before the drawer is toggled or a configuration or menu event arrives.
 * The list is redrawn on resume and on each EmptyMarker event received while resumed, which is how
 * badge changes reach it.
 */
package com.norladex.toBuyStore.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.legacy.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norladex.toBuyStore.R
import com.norladex.toBuyStore.activity.RealTimeInfoActivity
import com.norladex.toBuyStore.model.store.OwnedStore
import com.norladex.toBuyStore.model.user.LoginUser

import app.adapter.NavigationAdapter
import app.listeners.drawer.DrawerMenuItem
import app.state.EmptyMarker

import app.util.delivery.DeliveryHelper

import de.greenrobot.event.EventBus

class NavigationDrawerFragment : Fragment() {

  /**
   * Set in onAttach and cleared in onDetach; each use below checks for null, so nothing is called
   * on a detached host.
   */
  @JvmField var callbacks: NavigationDrawerCallbacks? = null
  /**
   * toggleDrawer, onConfigurationChanged and onOptionsItemSelected dereference these with !!, so
   * they must be set before those run.
   */
  @JvmField var drawerToggle: ActionBarDrawerToggle? = null
  @JvmField var drawerLayout: DrawerLayout? = null
  @JvmField var drawerView: View? = null
  /**
   * False when no layout is set; otherwise drawerView must also be set or the !! throws.
   */
  val isDrawerOpen: Boolean
    get() = drawerLayout != null && drawerLayout!!.isDrawerOpen(drawerView!!)

  var closeImageView: ImageView? = null
  var infoImageView: ImageView? = null

  var nameTextView: TextView? = null
  var storeTextView: TextView? = null
  var storeVisibleStateTextView: TextView? = null
  var serviceStatusTextView: TextView? = null

  /**
   * Loaded in onCreate from the default shared preferences, defaulting to false when nothing is
   * stored.
   */
  @JvmField var learned: Boolean = false

  @JvmField var adapter: NavigationAdapter? = null
  var recyclerView: RecyclerView? = null
  /**
   * Restored in onCreate from the saved Bundle and written back in onSaveInstanceState, so the
   * choice survives recreation.
   */
  @JvmField var selectedPosition: Int = 0

  /**
   * Only rows with showArrow move the pin: tapping position 2 pins row 2, unpins every other row,
   * then redraws. Only visible rows close the drawer. selectedPosition is updated and the host is
   * notified either way.
   */
  fun selectItem(item: DrawerMenuItem, position: Int) {
    selectedPosition = position
    if (adapter != null && item.showArrow) {
      for ((i, menuItem) in adapter!!.items.withIndex()) {
        menuItem.pinned = i == position
      }
      adapter!!.notifyDataSetChanged()
    }
    if (drawerLayout != null && item.visible) {
      drawerLayout!!.closeDrawer(drawerView!!, true)
    }
    if (callbacks != null) {
      callbacks!!.onDrawerItemSelected(position)
    }
  }


  /**
   * Needs drawerLayout set: with it null, isDrawerOpen is false and the open branch hits !! on
   * null.
   */
  fun toggleDrawer() {
    if (isDrawerOpen) {
      drawerLayout!!.closeDrawer(drawerView!!, true)
    } else {
      drawerLayout!!.openDrawer(drawerView!!, true)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Without this the fragment gets no onOptionsItemSelected calls, so the home button could not
    // reach drawerToggle.
    setHasOptionsMenu(true)
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    try {
      // Rethrown with a message naming the interface the host is missing.
      callbacks = activity as NavigationDrawerCallbacks
    } catch (e: ClassCastException) {
      throw ClassCastException("Activity must implement NavigationDrawerCallbacks.")
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    drawerToggle!!.onConfigurationChanged(newConfig)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    learned = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_USER_LEARNED_DRAWER, false)
    if (savedInstanceState != null) {
      selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    val rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
    val mRecyclerView = rootView.findViewById<RecyclerView>(R.id.mRecyclerView)!!
    mRecyclerView.layoutManager = LinearLayoutManager(rootView.context)
    recyclerView = mRecyclerView
    recyclerView!!.itemAnimator = DefaultItemAnimator()

    adapter = NavigationAdapter()
    // Every row tap goes through selectItem, which pins the row, may close the drawer and notifies
    // the host.
    adapter!!.clickListener = NavigationAdapter.NavigationItemClickListener { item, position -> selectItem(item, position) }
    adapter!!.notifyDataSetChanged()
    // With no host attached, the adapter gets no rows here.
    if (callbacks != null) {
      adapter!!.setItems(callbacks!!.getDrawerItems())
    }
    mRecyclerView.adapter = adapter

    storeVisibleStateTextView = rootView.findViewById<TextView>(R.id.storeVisibleStateTextView)
    nameTextView = rootView.findViewById<TextView>(R.id.nameTextView)
    storeTextView = rootView.findViewById<TextView>(R.id.storeTextView)

    infoImageView = rootView.findViewById<ImageView>(R.id.infoImageView)
    serviceStatusTextView = rootView.findViewById<TextView>(R.id.serviceStatusTextView)
    closeImageView = rootView.findViewById<ImageView>(R.id.closeImageView)
    val layoutParams = closeImageView!!.layoutParams as ConstraintLayout.LayoutParams
    // Margins come from the freshly inflated layout, so recreating the view never adds the offset
    // twice. For example, a top margin of 16 plus a 24 status bar gives 40, and the other three
    // margins stay as laid out.
    val topMargin = layoutParams.topMargin
    val statusBarHeight = DeliveryHelper.getStatusBarHeight(context)
    val newTopMargin = statusBarHeight + topMargin
    val leftMargin = layoutParams.leftMargin
    val rightMargin = layoutParams.rightMargin
    val bottomMargin = layoutParams.bottomMargin
    if (closeImageView!!.layoutParams is ViewGroup.MarginLayoutParams) {
      val p = closeImageView!!.layoutParams as ViewGroup.MarginLayoutParams
      p.setMargins(leftMargin, newTopMargin, rightMargin, bottomMargin)
      // The new margins only take effect after a layout pass.
      closeImageView!!.requestLayout()
    }

    infoImageView!!.setOnClickListener {
      val intent = Intent()
      intent.setClass(context!!, RealTimeInfoActivity::class.java)
      startActivity(intent)
    }

    serviceStatusTextView!!.setOnClickListener {
      // A tap on the status text behaves like a tap on the info icon and opens
      // RealTimeInfoActivity.
      infoImageView!!.performClick()
    }

    closeImageView!!.setOnClickListener {
      toggleDrawer()
    }


    // update with initial values
    val user = LoginUser.instance.me
    // Needs a logged-in user and an owned store; either being null throws here.
    nameTextView!!.text = user!!.fullname
    val owner = OwnedStore.instance
    storeTextView!!.text = owner.myStore!!.name
    val store = owner.myStore
    var storeVisibleState = ""
    // Unpaid and hidden shows the combined message, paid but hidden shows the not-visible message,
    // and a visible store gets no message, so the label is hidden.
    if (!store!!.isPaid && !store.isVisible) {
      storeVisibleState = context!!.getString(R.string.store_visible_state_not_paid_and_not_visible)
    } else if (!store.isVisible) {
      storeVisibleState = context!!.getString(R.string.store_visible_state_not_visible)
    }
    if(storeVisibleState.isNotEmpty()) {
      storeVisibleStateTextView!!.visibility = View.VISIBLE
      storeVisibleStateTextView!!.text = storeVisibleState
    } else {
      storeVisibleStateTextView!!.visibility = View.GONE
    }

    return rootView
  }

  override fun onDetach() {
    super.onDetach()
    // Stops selectItem and onCreateView from reaching a host that is no longer attached.
    callbacks = null
  }

  // eventbus, refresh the list when the drawer badges change
  fun onEventMainThread(event: EmptyMarker?) {
    // EventBus calls this on the main thread, and only while the fragment is registered between
    // onResume and onPause.
    adapter!!.notifyDataSetChanged()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // the home button opens or closes the start drawer
    return if (drawerToggle!!.onOptionsItemSelected(item)) true else super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    // Paired with the register call in onResume.
    EventBus.getDefault().unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // The list is redrawn after registering, so badge changes made while paused still appear.
    EventBus.getDefault().register(this)
    adapter!!.notifyDataSetChanged()
  }



  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(STATE_SELECTED_POSITION, selectedPosition)
  }


  /**
   * Host contract: it supplies the rows and receives the selected position.
   */
  interface NavigationDrawerCallbacks {
    fun onDrawerItemSelected(position: Int)
    fun getDrawerItems(): Array<DrawerMenuItem>
  }

  companion object {
    // Shared preference key for whether the user has learned the drawer.
    private val PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned"

    /**
     * Bundle key holding selectedPosition across recreation.
     */
    private val STATE_SELECTED_POSITION = "selected_navigation_drawer_position"
  }
}

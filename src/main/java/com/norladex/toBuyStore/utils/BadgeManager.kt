/*
 * Keeps the shown nav drawer badges as a string set in preferences, one entry per NavBadge, and
 * posts an EmptyMarker after each change so the drawer redraws. removeBadge and addBadge need
 * context assigned first, while hasBadge takes its own.
 */
package com.norladex.toBuyStore.utils

import android.annotation.SuppressLint
import android.content.Context

import app.state.EmptyMarker
import app.net.http.PrefsHelper
import de.greenrobot.event.EventBus

@SuppressLint("StaticFieldLeak")
object BadgeManager {

  // Preference key of the string set holding the badges currently shown.
  private const val PREF_NAV_DRAWER_BADGE = "PREF_NAV_DRAWER_BADGE"

  /**
   * Reading this before it is assigned throws.
   */
  lateinit var context: Context

  /**
   * An index with no constant, such as 1, never shows a dot.
   */
  enum class NavBadge(@JvmField val pageIndex: Int, val prefString: String) {
    ORDER_MANAGEMENT(0, "PREF_NAV_DRAWER_BADGE_ORDER_MANAGEMENT"),
    ORDER_EVENTS_DISCOUNTS(4, "PREF_NAV_DRAWER_BADGE_EVENTS_DISCOUNTS"),
    ORDER_FINANCES(5, "PREF_NAV_DRAWER_BADGE_FINANCES"),
    ORDER_ANNOUNCE(12, "PREF_NAV_DRAWER_BADGE_ANNOUNCE");

    companion object
  }


  // Whether the drawer row of this page shows its dot: the set holds the badge of this pageIndex.
  @JvmStatic
  fun hasBadge(context: Context, pageIndex: Int): Boolean {
    val prefSet = PrefsHelper.getStringSet(context, PREF_NAV_DRAWER_BADGE)
    return NavBadge.values().any { it.pageIndex == pageIndex && it.prefString in prefSet }
  }

  @JvmStatic
  fun removeBadge(badge: NavBadge) {
    val prefSet = PrefsHelper.getStringSet(context, PREF_NAV_DRAWER_BADGE)
    val prefString = badge.prefString
    // An absent badge is neither written nor posted.
    if (prefSet.remove(prefString)) {
      PrefsHelper.getInstance(context)
      PrefsHelper.editor.putStringSet(PREF_NAV_DRAWER_BADGE, prefSet)
      PrefsHelper.editor.commit()
      EventBus.getDefault().post(EmptyMarker())
    }
  }

  @JvmStatic
  fun addBadge(badge: NavBadge) {
    val prefSet = PrefsHelper.getStringSet(context, PREF_NAV_DRAWER_BADGE)
    val prefString = badge.prefString
    // Writes and posts even when the badge is already present.
    prefSet.add(prefString)
    PrefsHelper.getInstance(context)
    PrefsHelper.editor.putStringSet(PREF_NAV_DRAWER_BADGE, prefSet)
    PrefsHelper.editor.commit()
    EventBus.getDefault().post(EmptyMarker())
  }
}

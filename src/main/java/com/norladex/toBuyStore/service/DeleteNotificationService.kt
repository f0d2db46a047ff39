package com.norladex.toBuyStore.service

import android.app.IntentService
import android.content.Intent

import com.norladex.toBuyStore.utils.BadgeManager

// Removes the nav drawer badge whose page index is given in the intent.
class DeleteNotificationService : IntentService("DeleteNotificationService") {

  override fun onHandleIntent(intent: Intent?) {
    if (intent != null) {
      // -1 matches no NavBadge pageIndex, so a missing extra or unknown index changes nothing.
      val badgeIndex = intent.getIntExtra("NAV_PAGE_INDEX", -1)
      val navBadge = BadgeManager.NavBadge.values().firstOrNull { it.pageIndex == badgeIndex }
      navBadge?.let { BadgeManager.removeBadge(it) }
    }
  }
}

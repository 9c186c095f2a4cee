package com.alravik.android.news.features.base.view

/**
 * OnTimeRangeSetListener defines an interface that must be implemented
 * in order to get time range updates.
 */
interface OnTimeRangeSetListener {

  /**
   * onTimeSet provides a callback of the newly set times.
   */
  fun onTimeSet(fromTime: ClockTime, toTime: ClockTime)

}

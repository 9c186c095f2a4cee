/*
 * Mutable Serializable settings made of an enabled flag and two integer search values, plus a
 * shared "home" constant.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface ContinuousLoadMoreConfig : Serializable {

  var enabled: Boolean
  var searchCount: Int
  var searchInterval: Int

  companion object {
    const val HOME = "home"
  }
}

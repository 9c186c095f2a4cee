/*
 * Combines Boolean LiveData sources with logical AND: any source change recomputes whether every
 * source holds true, with null counting as false, and emits only when the result differs.
 */
package com.alravik.android.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class BooleanAndLiveData(vararg componentList: LiveData<Boolean>): MediatorLiveData<Boolean>() {
  private val components: MutableList<LiveData<Boolean>> = mutableListOf()

  init {
    componentList.forEach {
      components.add(it)
      addSource(it){
        updateCombinedValue()
      }
    }
  }

  private fun updateCombinedValue(){
    val and = components.all { it.value == true }
    if(and != value) {
      value = and
    }
  }

}

/*
 * Combines Boolean LiveData sources with logical OR, recomputing on any source change and emitting
 * only when the result flips; a null source counts as false.
 */
package com.alravik.android.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class BooleanOrLiveData(vararg componentList: LiveData<Boolean>): MediatorLiveData<Boolean>() {
  private val components: MutableList<LiveData<Boolean>> = mutableListOf()

  init {
    componentList.forEach {
      add(it)
    }
  }

  /**
   * Sources can also be added after construction; each is kept for the OR and registered with the
   * mediator.
   */
  fun add(component: LiveData<Boolean>){
    components.add(component)
    addSource(component){
      updateCombinedValue()
    }
  }

  private fun updateCombinedValue(){
    val or = components.any { it.value == true }
    if(or != value) {
      value = or
    }
  }

}

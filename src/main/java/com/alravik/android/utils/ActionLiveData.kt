/*
 * LiveData for one-shot actions: each non-null value is delivered and then immediately reset to
 * null, and null is never passed on to observers.
 */
package com.alravik.android.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ActionLiveData<T>: MutableLiveData<T>() {
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    super.observe(owner, Observer{
      if (it != null) {
        observer.onChanged(it)
        value = null
      }
    })
  }

  override fun setValue(t: T?) {
    if (t != null) {
      super.setValue(t)
      super.setValue(null)
    }
  }

  fun sendAction(data: T){
    value = data
  }

  fun postAction(data: T){
    postValue(data)
  }
}

/*
 * Lookup contract that returns a NavModule for a name, or null when there is none.
 */
package com.alravik.android.utils

import com.alravik.android.content.nav.entities.NavModule

interface INavModuleService {
  fun getModule(name: String): NavModule?
}

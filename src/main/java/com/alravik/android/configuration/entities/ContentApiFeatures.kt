/*
 * A Serializable interface that exposes one read-only boolean, excludeAssetIds.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface ContentApiFeatures : Serializable {
  val excludeAssetIds: Boolean
}

/*
 * A read-only pair of strings, front and name, with no serialization markers.
 */
package com.alravik.android.configuration.entities

interface FallbackTopic {
  val front: String
  val name: String
}

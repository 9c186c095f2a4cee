/*
 * Serializable record for kotlinx.serialization, where SerialName maps keys such as "ret-usr" and
 * "3PID" onto valid Kotlin property names.
 */
package com.alravik.android.extensions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields have no defaults, so their keys must still be present when decoding.
 */
@Serializable
internal data class GupLngCookie(
  @SerialName("ret-usr")
  val retUsr: Boolean,
  @SerialName("ret-sub")
  val retSub: Boolean,
  val auth: Boolean,
  val name: String?,
  val hma: Boolean?,
  val pjwt: String?,
  val updated: Long,
  @SerialName("3PID")
  val threePID: String?
)

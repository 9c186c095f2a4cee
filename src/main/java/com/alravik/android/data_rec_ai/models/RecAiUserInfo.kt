package com.alravik.android.data_rec_ai.models

/**
 * The user a recommendation event comes from, by the anonymous id.
 */
data class RecAiUserInfo(val userId: String)

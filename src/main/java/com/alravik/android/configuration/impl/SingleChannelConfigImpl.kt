/*
 * Plain holder for a single channel's texts, ids, color, section, preference key and percent
 * threshold. Every constructor parameter has a default, so an instance can be created empty and
 * filled in later.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SingleChannelConfig

class SingleChannelConfigImpl(
        override var title: String = "",
        override var body: String = "",
        override var channelLabel: String = "",
        override var percentThreshold: Int = 0,
        override var channelId: String = "",
        override var backgroundColor: String = "",
        override var section: String = "",
        override var prefKey: String = ""
) : SingleChannelConfig

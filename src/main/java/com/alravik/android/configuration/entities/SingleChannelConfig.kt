/*
 * Mutable settings for one channel: id, label, preference key, copy, background colour, percent
 * threshold and section.
 */
package com.alravik.android.configuration.entities

interface SingleChannelConfig {
    var channelId: String
    var channelLabel: String
    var prefKey: String
    var title: String
    var body: String
    var backgroundColor: String
    var percentThreshold: Int
    var section:String
}

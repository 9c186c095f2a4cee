/*
 * One serializable grouping: switch, id, target pages and fronts, positioning, positions, ad count
 * and type.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface TaboolaItemConfig : Serializable {
    var enabled: Boolean
    var id: String
    var pages: List<String>
    var fronts: List<String>
    var positioning: String
    var positions: List<Int>
    var adCount: Int
    var type: String
}

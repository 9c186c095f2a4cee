package com.alravik.android.news.features.base.targeting.module_components

// If listJson was present but this list is empty,
// a placeholder item is added
fun emptyJsonArray(listJson: Any?, list: MutableList<String>): List<String> {
    // A null listJson leaves the list unchanged, even when empty; only a present-but-empty list
    // gets one item.
    listJson?.apply {
        if (list.isEmpty()) list += "placeholder"
    }
    return list
}

package unnamed

/**
 * The sub-compositions of [CustomWidthScrollableTabRow].
 */
internal enum class TabSlots {
    /**
     * Enum constants are stable and equal across recompositions, which a slot key needs.
     */
    Tabs,
    Divider,
    Indicator
}

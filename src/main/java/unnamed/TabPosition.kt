package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Horizontal position of one tab in [CustomWidthScrollableTabRow], for drawing its indicator.
 */
@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    /**
     * Computed on each read, not stored, so it always matches left and width.
     */
    val right: Dp get() = left + width

    override fun equals(other: Any?): Boolean =
        other is TabPosition && left == other.left && width == other.width

    override fun hashCode(): Int = 31 * left.hashCode() + width.hashCode()

    override fun toString(): String = "TabPosition(left=$left, right=$right, width=$width)"
}

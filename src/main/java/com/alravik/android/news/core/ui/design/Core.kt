package com.alravik.android.news.core.ui.design

import androidx.compose.ui.graphics.Color

/**
 * Core colors from which all colors in our design system can be derived.
 */
object Core {
    object Black {
        /**
         * Alpha byte 0x33 is 51 of 255, about 20% opacity black.
         */
        val transparent80 = Color(0x33000000)
    }
    object Blue {
        val primary = Color(0xFF009BFF)
        val dark = Color(0xFF1665CF)
    }
    object Gray {
        val primary = Color(0xFF626262)
    }
}

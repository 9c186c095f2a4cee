package com.alravik.android.news.core.ui.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object Gradient {

    /**
     * Public and shared by the blue and the blue-purple-red brushes.
     */
    val darkBlue = Color(0xFF0A32A0)
    private val Blue = Color(0xFF0098FE)

    /**
     * Built once when Gradient is first used. With no start and end given, linearGradient runs
     * from the top left to the bottom right of the drawn area.
     */
    val BlueGradientLight = Brush.linearGradient(listOf(darkBlue, Blue))
    /**
     * Same two colors reversed, so dark theme starts with the lighter blue at the top left.
     */
    val BlueGradientDark = Brush.linearGradient(listOf(Blue, darkBlue))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun blueGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) BlueGradientDark else BlueGradientLight

    /**
     * Dark purple color
     */
    val darkPurple = Color(0xFF691464)
    /**
     * Private, but also the middle stop of the three-color brushes.
     */
    private val Purple = Color(0xFFAA50E6)

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    val PurpleGradientLight = Brush.linearGradient(listOf(darkPurple, Purple))
    /**
     * Reversed order of PurpleGradientLight for dark theme.
     */
    val PurpleGradientDark = Brush.linearGradient(listOf(Purple, darkPurple))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun purpleGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) PurpleGradientDark else PurpleGradientLight

    /**
     * Blue colors
     */
    val fsMuxDarkBlueStart = Color(0xFF0A2149)
    /**
     * The stop color stays private; only the start color is exposed.
     */
    private val FsMuxDarkBlueStop = Color(0xFF094F7D)

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    val FsMuxDarkBlueGradientLight =
        Brush.linearGradient(listOf(fsMuxDarkBlueStart, FsMuxDarkBlueStop))
    /**
     * Dark variant swaps start and stop, as in every pair here.
     */
    val FsMuxDarkBlueGradientDark =
        Brush.linearGradient(listOf(FsMuxDarkBlueStop, fsMuxDarkBlueStart))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun fsMuxBlueGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) FsMuxDarkBlueGradientDark else FsMuxDarkBlueGradientLight

    /**
     * Only the dark end is public; Yellow stays internal to these brushes.
     */
    val darkYellow = Color(0xFFC78800)
    private val Yellow = Color(0xFFFBE605)

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    val YellowGradientLight = Brush.linearGradient(listOf(darkYellow, Yellow))
    /**
     * Reversed order of YellowGradientLight.
     */
    val YellowGradientDark = Brush.linearGradient(listOf(Yellow, darkYellow))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun yellowGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) YellowGradientDark else YellowGradientLight

    /**
     * Red below is private yet reused as the end stop of the three-color gradient.
     */
    val darkRed = Color(0xFFAA1E23)
    private val Red = Color(0xFFF03C4B)

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    val RedGradientLight = Brush.linearGradient(listOf(darkRed, Red))
    /**
     * Reversed order of RedGradientLight.
     */
    val RedGradientDark = Brush.linearGradient(listOf(Red, darkRed))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun redGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) RedGradientDark else RedGradientLight

    /**
     * Brush representing three colors blended diagonally from top left to
     * bottom right
     */
    val BluePurpleRedGradientLight = Brush.linearGradient(listOf(darkBlue, Purple, Red))
    /**
     * Three stops are spaced evenly, so Purple sits at the midpoint. Dark theme reverses the list,
     * putting Red first.
     */
    val BluePurpleRedGradientDark = Brush.linearGradient(listOf(Red, Purple, darkBlue))

    /**
     * Brush representing three colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun bluePurpleRedGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) BluePurpleRedGradientDark else BluePurpleRedGradientLight

    /**
     * Gray colors
     */
    val darkGray = Color(0xFF404040)
    /**
     * Private light end of the gray gradient pair.
     */
    private val LightGray = Color(0xFFC2C2C2)

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    val GrayGradientLight = Brush.linearGradient(listOf(darkGray, LightGray))
    /**
     * Reversed order of GrayGradientLight.
     */
    val GrayGradientDark = Brush.linearGradient(listOf(LightGray, darkGray))

    /**
     * Brush representing two colors blended diagonally from top left to
     * bottom right
     */
    @Composable
    fun grayGradient(darkTheme: Boolean = isSystemInDarkTheme()): Brush =
        if (darkTheme) GrayGradientDark else GrayGradientLight
}

package com.wellara.gaia.mainpage.home.event

/**
 * Posted by the main screen on the first press of back (the one that asks to press again).
 */
class BackPressEvent

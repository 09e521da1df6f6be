package com.wellara.gaia.mainpage.home.event

/**
 * Asks the main screen to switch to the tab tabId (MainTabHost.TAB_*); MainView handles it. The
 * web pages post it to open the home or mine tab.
 */
class UpdateEvent(val tabId: Int)

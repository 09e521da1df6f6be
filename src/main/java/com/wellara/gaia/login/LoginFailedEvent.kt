package com.wellara.gaia.login

/**
 * Posted on EventBus when a login is refused or fails.
 */
class LoginFailedEvent

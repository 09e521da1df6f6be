package com.wellara.gaia.login

/**
 * Posted on EventBus once a login has succeeded and the user is saved.
 */
class LoginEvent

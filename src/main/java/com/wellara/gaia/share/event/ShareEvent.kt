/*
 * Declares an event type with no fields or behavior.
 */
package com.wellara.gaia.share.event

class ShareEvent(){

}

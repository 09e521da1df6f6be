/*
 * Carries the single next value that Videos refers to through its page field.
 */
package com.wellara.gaia.mainpage.model

data class Page(
        val next:Long
)

/*
 * Holds five share fields; title, content and url can change, but imgUrl and feedId cannot.
 */
package com.wellara.gaia.share.model

data class PlayerShareModel(var title: String, var content: String, var url: String,
                            val imgUrl: String, val feedId: String)

/*
 * Callback interface that BindAuthListener calls once a third-party account bind succeeds.
 */
package com.wellara.gaia.login

interface BindCallback {
    fun bindSuccess()
}

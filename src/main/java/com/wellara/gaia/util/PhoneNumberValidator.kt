/*
 * Checks whether a string is a phone number of the form below.
 */
package com.wellara.gaia.util

import java.util.regex.Pattern

/**
 * Description: 验证是否是手机号码
 */
object PhoneNumberValidator {

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // The whole string must match, so "12345678901" passes and a 10-digit string fails.
        val regex = "^[1][0-9][0-9]{9}\$"

        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(phoneNumber)
        return matcher.matches()
    }
}

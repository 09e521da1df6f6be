/*
 * Wraps the message, formatted with its arguments by Logger.format, in square brackets after three
 * leading spaces.
 */
package com.quavatro.ingkee.base.utils.log.recorder;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.log.Logger;

class LogFormatter {

    static String format(String msg, @NonNull Object... args) {
        return "   [" + Logger.format(msg, args) + "]";
    }
}

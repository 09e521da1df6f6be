package com.quavatro.inke.base.track;

/**
 * The category a record is logged under.
 */
public enum LogType {
    Basic,
    Click,
    Visit,
    Action
}

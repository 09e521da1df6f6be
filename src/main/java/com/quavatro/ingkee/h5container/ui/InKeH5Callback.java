/*
 * Events a page host receives about loading, progress, title changes, closing and its close
 * button.
 */
package com.quavatro.ingkee.h5container.ui;

public interface InKeH5Callback {

    void onInitTitlebar();

    void onHideLoading();

    void onStartLoading();

    void onTitleChange(String t);

    void onFinish();

    void onProgressChanged(int v);

    void onShowCloseBtn();
}

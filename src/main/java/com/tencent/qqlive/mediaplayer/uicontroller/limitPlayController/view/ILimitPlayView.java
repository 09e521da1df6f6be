package com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.view;

import android.view.ViewGroup;

public interface ILimitPlayView {

    void addToParent(ViewGroup mainLayout);

    void removeFromParent(ViewGroup mainLayout);
}

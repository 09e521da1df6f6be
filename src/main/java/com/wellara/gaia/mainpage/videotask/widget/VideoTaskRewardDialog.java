package com.wellara.gaia.mainpage.videotask.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * 观看视频任务完成时的领取奖励弹框：显示奖励的金币数，点"知道了"关闭。The layout given holds
 * videotask_dialog_gold (TextView) and videotask_dialog_ok (the close button).
 */
public class VideoTaskRewardDialog extends BaseDialog {

    public VideoTaskRewardDialog(Context context, int layoutId, boolean cancelable) {
        super(context);
        setContentView(layoutId);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        findViewById(R.id.videotask_dialog_ok).setOnClickListener(this);
    }

    /**
     * Shows the dialog with the gold rewarded, e.g. "+50金币".
     */
    public void show(int gold) {
        ((TextView) findViewById(R.id.videotask_dialog_gold)).setText(getContext().getString(R.string.video_task_reward_gold, gold));
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videotask_dialog_ok) {
            dismiss();
        }
    }
}

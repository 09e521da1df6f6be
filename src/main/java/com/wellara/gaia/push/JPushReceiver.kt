package com.wellara.gaia.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.jpush.android.api.JPushInterface
import com.wellara.gaia.mainpage.MainActivity
import org.json.JSONObject

/**
 * JPush的通知点击：把通知的 extras 和 msg_id 以厂商通道的格式 ({"n_extras":..,"msg_id":..})
 * 交给 MainActivity，由它路由到页面并上报。
 */
class JPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED != intent.action) {
            return
        }
        val data = JSONObject()
        data.put(MainActivity.getExtrasKey(), intent.getStringExtra(JPushInterface.EXTRA_EXTRA))
        data.put(MainActivity.getMsgIdKey(), intent.getStringExtra(JPushInterface.EXTRA_MSG_ID))
        val open = Intent(context, MainActivity::class.java)
        open.data = Uri.parse(data.toString())
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(open)
    }

    companion object {

        /**
         * 推送的路由地址：action 是路由名 (如 video) 或完整地址，params 的各项作为参数，
         * 如 action "video"、params {"id":"v1"} 得到 gaia://video?id=v1。action 为空时返回 null。
         */
        fun buildActionUrl(action: String?, params: JSONObject?): String? {
            if (action.isNullOrEmpty()) {
                return null
            }
            val builder = Uri.parse(if (action.contains("://")) action else "gaia://$action").buildUpon()
            params?.keys()?.forEach { key -> builder.appendQueryParameter(key, params.optString(key)) }
            return builder.build().toString()
        }
    }
}

/*
 * Opens the server's traffic page inside WebActivity by building the URL in initSupport. The URL
 * always carries the logged-in user's id and adds gatewayId only when one was passed in.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.norvitra.constant.BaseConstance;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;

/**
 * 流量卡页面：服务器（BaseConstance.BaseUrl）上的 traffic 页，带当前用户；
 * 从网关详情进入时只看该网关的卡，从"我的"进入（gatewayId 为 null）看全部。
 */
public class WebTrafficActivity extends WebActivity {

    private static final String GATEWAY_ID = "GATEWAY_ID";

    public static void startActivity(BaseActivity activity, String gatewayId) {
        Intent it = new Intent(activity, WebTrafficActivity.class);
        it.putExtra(GATEWAY_ID, gatewayId);
        activity.startActivity(it);
    }

    @Override
    protected void initSupport() {
        String gatewayId = getIntent().getStringExtra(GATEWAY_ID);
        // For example, with gatewayId "g1" the result is BaseUrl +
        // "traffic?userId=<id>&gatewayId=g1". readLoginInfo must return saved login info here, or
        // reading userId fails.
        Uri.Builder builder = Uri.parse(BaseConstance.BaseUrl + "traffic").buildUpon()
                .appendQueryParameter("userId", LoginManager.getManager().readLoginInfo().userId);
        // A null gatewayId adds no parameter, which gives the all-cards view.
        if (gatewayId != null) {
            builder.appendQueryParameter("gatewayId", gatewayId);
        }
        url = builder.build().toString();
    }
}

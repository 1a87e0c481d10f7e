package com.dravevel.android.yingkou.dao;

import android.view.View;
import android.widget.LinearLayout;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;

/**
 * 本类：Activity公用方法<br>
 */
public class Common {

    /**
     * Same as BaseFragment.showDiffView, for activities. Code 2 means no network and code 3 means
     * no (more) data. With no data the full-page tip is shown; with data already listed only a
     * toast appears.
     */
    public static void showDiffView(LinearLayout llNoData, LinearLayout llNoNetwork, boolean hasData, int code) {
        ShowCountdownDialog.hideDialog();
        switch (code) {
            case 2:
                if (!hasData) {
                    llNoData.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
                }
                break;
            case 3:
                if (!hasData) {
                    llNoNetwork.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    ShowToast.showText("数据加载完毕！");
                }
                break;
            default:
                break;
        }
    }
}

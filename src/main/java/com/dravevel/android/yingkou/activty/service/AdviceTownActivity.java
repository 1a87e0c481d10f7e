/*
 * Lets the user tap one of seven buttons, turns the tapped button into a fixed code string, and
 * opens ComplaintSuggestActivity with that code in the "city" extra. Before leaving, it checks the
 * application's network flag. Without a connection it shows a warning dialog instead, and
 * confirming the dialog opens the phone's settings.
 */
package com.dravevel.android.yingkou.activty.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.daqsoft.yingkou.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class AdviceTownActivity extends BaseActivity {

    /**
     * Holds the code from the most recent tap. A view id with no matching case leaves it
     * unchanged, so it stays null until a matching button is tapped.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_advice_town);
        setBaseInfo(getString(R.string.service_complaint), true, "", null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advice_town_btn_city:
                code = "210801";
                break;
            case R.id.advice_town_btn_dongpo:
                code = "210802";
                break;
            case R.id.advice_town_btn_pengshan:
                code = "210803";
                break;
            case R.id.advice_town_btn_renshou:
                code = "210804";
                break;
            case R.id.advice_town_btn_hongya:
                code = "210811";
                break;
            case R.id.advice_town_btn_danling:
                code = "210881";
                break;
            case R.id.advice_town_btn_qingshen:
                code = "210882";
                break;
            default:
                break;
        }
        // The network check runs after the switch, so the code is already stored even when the
        // user is sent to the settings dialog instead of the next screen.
        if (InitMainApplication.gethaveNet()) {
            Intent intent = new Intent(this, ComplaintSuggestActivity.class);
            intent.putExtra("city", code);
            startActivity(intent);
        } else {
            ShowDialog.showDialog(AdviceTownActivity.this, "温馨提示", "您当前处于无网状态，请先设置网络再进行投诉操作！", new CompleteFuncData() {
                @Override
                public void success(String result) {
                    PhoneUtils.href2Setting();
                }
            });
        }
    }
}

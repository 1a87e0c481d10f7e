/*
 * Shows the last known address for emergency help. When the call area is tapped, it asks for a
 * mobile number in a dialog and sends it with the last known coordinates through
 * RequestData.commitEmergencyData.
 */
package com.dravevel.android.yingkou.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.android.daqsoft.yingkou.helps_gdmaps.HelpMaps;
import com.dravevel.android.yingkou.dao.RequestData;
import com.dravevel.android.yingkou.view.WaterWaveView;

import z.com.basic.RegexUtils;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

/**
 * 本类：紧急援助<br>
 *
 */

public class PoliceFragment extends BaseFragment {
    private TextView tvLocateInfo;
    private String strLatLng, strAddr;
    private WaterWaveView mWaterView;
    private FrameLayout flCall;

    @Override
    protected void getDataAndShow() {

    }

    @Override
    protected void prepare(View v) {

        mWaterView = (WaterWaveView) v.findViewById(R.id.wwv_emergent_waterwave);
        mWaterView.setWaveInfo(60f, 2f, 2f, 15f, Color.WHITE);

        tvLocateInfo = (TextView) v.findViewById(R.id.fragment_police_tv_locate);
        flCall = (FrameLayout) v.findViewById(R.id.fragment_police_fl);
        flCall.setOnClickListener(this);
        // The address and coordinates are read only once, so a later tap sends the coordinates
        // known when the view was created.
        strAddr = HelpMaps.getLastPahtname();
        strLatLng = HelpMaps.getLastlatlng();
        // A missing address or coordinates, or the coordinate string 0.0,0.0, shows the open_gps
        // prompt instead of an address.
        if (!HelpUtils.isnotNull(strAddr) || !HelpUtils.isnotNull(strLatLng) || strLatLng.equals("0.0,0.0")) {
            tvLocateInfo.setText(mResources.getString(R.string.open_gps));
        } else {
            tvLocateInfo.setText(strAddr);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_police;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_police_fl:
                ShowDialog.showEditDialog("操作提示",
                        "请输入您的联系方式",
                        "请输入11位有效手机号",
                        new CompleteFuncData() {
                            @Override
                            public void success(String result) {
                                // Only a number accepted by RegexUtils.checkMobile is sent;
                                // anything else shows a toast and sends nothing.
                                if (RegexUtils.checkMobile(result)) {
                                    RequestData.commitEmergencyData(getActivity(), result, strLatLng);
                                } else {
                                    ShowToast.showText("请输入11位正确有效的手机号！");
                                }

                            }
                        });

                break;
            default:
                break;
        }
    }

}

/*
 * Shows the home menu and runs its rotating background. onCreate sets the layout, sets up
 * PhoneUtils resources, starts a location request through HelpMaps and starts a Timer. The Timer
 * posts a tick every six seconds to a Handler on the UI thread, which moves the background to the
 * next of four images. onResume and onPause switch isCurrent so ticks change nothing while the
 * screen is hidden, and onDestroy cancels the Timer. onClick maps twelve button ids to screens,
 * and a second Back press within two seconds closes the app.
 */
package com.dravevel.android.yingkou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dravevel.ylh.frame.WebActivity;

import com.android.daqsoft.yingkou.R;
import com.android.daqsoft.yingkou.helps_gdmaps.HelpMaps;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.yingkou.activity.FullViewActivity;
import com.dravevel.android.yingkou.activity.OneListActivity;
import com.dravevel.android.yingkou.activity.OptionsActivity;
import com.dravevel.android.yingkou.activity.ResourceActivity;
import com.dravevel.android.yingkou.activity.TrafficActivity;
import com.dravevel.android.yingkou.activty.service.ServiceActivity;

import java.util.Timer;
import java.util.TimerTask;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

public class HomeActivity extends BaseActivity {
    /**
     * The view whose background the Handler rotates.
     */
    private LinearLayout llImage;

    /**
     * Created in onCreate before setTimerTask schedules on it; cancelled in onDestroy.
     */
    private Timer mTimer;
    private RequestManager manager;
    private ImageView ivMainBg;

    /**
     * Starts true and is false between onPause and onResume, when the Handler drops its ticks.
     */
    private boolean isCurrent = true;
    /**
     * Index of the next background to show, from 0 to 3, wrapping from 3 back to 0.
     */
    private int currentImage = 0;

    @Deprecated
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCurrent) {
                switch (msg.what) {
                    case 1:

                        // Tracing the ticks: the first tick at 6 s sets bg_index1 and moves to 1,
                        // the next ones set bg_index2 and bg_index3, and the fourth sets bg_index4
                        // and returns to 0.
                        if (currentImage == 0) {
                            llImage.setBackgroundResource(R.drawable.bg_index1);
                            currentImage=1;
                        } else if (currentImage == 1) {
                            llImage.setBackgroundResource(R.drawable.bg_index2);
                            currentImage=2;
                        } else if (currentImage == 2) {
                            llImage.setBackgroundResource(R.drawable.bg_index3);
                            currentImage=3;
                        } else if (currentImage == 3) {
                            llImage.setBackgroundResource(R.drawable.bg_index4);
                            currentImage=0;
                        }


                        break;

                    default:
                        break;
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        PhoneUtils.InitApplication(R.drawable.logo, R.drawable.tip_no_data_pic,
                0xff080287, R.layout.tip_no_data);

        // Starts a location fix with no callback; HelpMaps stores the result for later screens.
        HelpMaps.setlntlat("", null);

        manager = Glide.with(this);
        ivMainBg = (ImageView) findViewById(R.id.ll_main_bg);
        llImage = (LinearLayout) findViewById(R.id.home_ll_bg);

        mTimer = new Timer();
        setTimerTask();
    }

    @Deprecated
    private void setTimerTask() {
        // First runs after 6000 ms and then every 6000 ms on the Timer's own thread, so it only
        // sends a message and never touches views.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                // Code 1 is the only one the Handler acts on.
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 6000, 6000);
    }

    public void onClick(View v) {
        // Each branch fills a Bundle, opens the screen, then logs an analytics event with label
        // "pass" and count 1.
        switch (v.getId()) {
            case R.id.home_btn_left_one:

                Bundle bundle = new Bundle();
                // OptionsActivity is opened here with type 1 and from home_btn_right_five with
                // type 2.
                bundle.putInt("type", 1);
                PhoneUtils.hrefActivity(this, new OptionsActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_survey", "pass", 1);

                break;

            case R.id.home_btn_left_two:

                bundle = new Bundle();
                bundle.putInt("type", 2);
                // ResourceActivity takes an int type: 2 here, 4 for shopping and 1 for dining.
                PhoneUtils.hrefActivity(this, new ResourceActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_hotel", "pass", 1);

                break;

            case R.id.home_btn_left_three:

                bundle = new Bundle();
                bundle.putInt("type", 4);
                PhoneUtils.hrefActivity(this, new ResourceActivity(), bundle,
                        0);

                StatService.onEvent(this, "home_shopping", "pass", 1);
                break;

            case R.id.home_btn_left_four:

                bundle = new Bundle();
                // OneListActivity takes a string type and a title, unlike the int types above.
                bundle.putString("type", "ruraltourism");
                bundle.putString("title", getString(R.string.main_country));
                PhoneUtils.hrefActivity(this, new OneListActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_country", "pass", 1);
                break;

            case R.id.home_btn_left_five:

                PhoneUtils.hrefActivity(this, new FullViewActivity(),
                        0);
                StatService.onEvent(this, "home_720", "pass", 1);
                break;

            case R.id.home_btn_left_six:

                bundle = new Bundle();
                bundle.putString("htmlUrl", "file:///android_asset/web/teseList.html");
                bundle.putString("title", "特色推荐");
                // These are colour resource ids, not colour values.
                bundle.putInt("textColor", R.color.main);
                bundle.putInt("backgroundColor", basic.amaputil.R.color.white);

                PhoneUtils.hrefActivity(this, new WebActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_Recommend", "pass", 1);
                break;

            case R.id.home_btn_right_one:

                bundle = new Bundle();
                bundle.putString("type", "scenery");
                bundle.putString("title", getString(R.string.main_scenery));
                PhoneUtils.hrefActivity(this, new OneListActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_scenery", "pass", 1);
                break;

            case R.id.home_btn_right_two:

                bundle = new Bundle();
                bundle.putInt("type", 1);
                PhoneUtils.hrefActivity(this, new ResourceActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_dining", "pass", 1);
                break;

            case R.id.home_btn_right_three:
                bundle = new Bundle();
                bundle.putString("type", "recreation");
                bundle.putString("title", getString(R.string.main_recreation));
                PhoneUtils.hrefActivity(this, new OneListActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_recreation", "pass", 1);
                break;

            case R.id.home_btn_right_four:

                PhoneUtils.hrefActivity(this, new TrafficActivity(),
                        0);
                StatService.onEvent(this, "home_traffic", "pass", 1);
                break;

            case R.id.home_btn_right_five:

                bundle = new Bundle();
                bundle.putInt("type", 2);
                PhoneUtils.hrefActivity(this, new OptionsActivity(), bundle,
                        0);
                StatService.onEvent(this, "home_news", "pass", 1);
                break;

            case R.id.home_btn_right_six:

                PhoneUtils.hrefActivity(this, new ServiceActivity(),
                        0);
                StatService.onEvent(this, "home_service", "pass", 1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrent = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCurrent = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no ticks are sent once the activity is gone.
        mTimer.cancel();
    }


    //－－－－－－－－－－－－－－－－－双击退出－－－－－－－－－－－－－－－－
    long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True means the event is consumed and the default handling never sees it.
        boolean result = true;

        // Only the release of Back is handled; the press and all other keys go to the default
        // dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)
                ) {
            // With presses at t and t+1500 ms the first shows the toast and the second closes the
            // app; a second press at t+2500 ms shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                PhoneUtils.closeApp();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }
}

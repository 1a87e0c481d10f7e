// Stand-in for the maker's z.com.systemutils.PhoneUtils: navigation, dialer, settings and the image carousel.
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.daqsoft.yingkou.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import z.com.basic.ShowCountdownDialog;

/**
 * 界面跳转、拨号、设置和轮播图等公用方法
 */
public class PhoneUtils {

    /**
     * InitApplication 保存的应用默认值
     */
    static int logo, noDataPic, color, noDataLayout;

    /**
     * 保存应用的默认图片、无数据图片、主色和无数据布局
     */
    public static void InitApplication(int logo, int noDataPic, int color, int noDataLayout) {
        PhoneUtils.logo = logo;
        PhoneUtils.noDataPic = noDataPic;
        PhoneUtils.color = color;
        PhoneUtils.noDataLayout = noDataLayout;
    }

    /**
     * 打开 target 的界面；anim 为 0 时无切换动画
     */
    public static void hrefActivity(Context ctx, Activity target, int anim) {
        hrefActivity(ctx, target, null, anim);
    }

    /**
     * 打开 target 的界面，bundle 作为 extras；anim 为 0 时无切换动画，否则淡入淡出
     */
    public static void hrefActivity(Context ctx, Activity target, Bundle bundle, int anim) {
        Intent intent = new Intent(ctx, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        if (anim != 0 && ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 关闭所有未销毁的界面
     */
    public static void closeApp() {
        for (Activity a : new ArrayList<Activity>(BaseActivity.activities)) {
            a.finish();
        }
    }

    /**
     * 打开系统设置
     */
    public static void href2Setting() {
        InitMainApplication.RUNNINGContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 打开拨号界面
     */
    public static void justCall(Context ctx, String tel) {
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * 关闭加载框
     */
    public static void closeLoading() {
        ShowCountdownDialog.hideDialog();
    }

    /**
     * 轮播图：每个地址一页（Glide 加载），每页一个圆点，选中页的圆点为 dotSelected，点击图片回调 returnclick(位置)。
     * 两个 boolean 和最后两个 int 是原库的显示选项，这里不用；dotWidth、dotHeight 单位为 dp；id 为 ViewPager 的 id。
     */
    public static void setImagesPageView2(PicsandcirclePageView v, final String[] urls, boolean auto, boolean circle,
                                          final int dotNormal, final int dotSelected, int dotWidth, int dotHeight,
                                          int option1, int option2, final ViewpageLookfunClickinterface click, int id) {
        Context ctx = v.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        v.removeAllViews();

        final List<ImageView> pages = new ArrayList<ImageView>();
        for (int i = 0; i < urls.length; i++) {
            final int position = i;
            ImageView image = new ImageView(ctx);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.returnclick(position);
                }
            });
            Glide.with(ctx).load(urls[i]).placeholder(R.drawable.logo).into(image);
            pages.add(image);
        }
        ViewPager pager = new ViewPager(ctx);
        pager.setId(id);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        v.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout dots = new LinearLayout(ctx);
        dots.setGravity(Gravity.CENTER);
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(ctx);
            dot.setImageResource(i == 0 ? dotSelected : dotNormal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (dotWidth * density), (int) (dotHeight * density));
            lp.setMargins((int) (dotWidth * density / 2), 0, (int) (dotWidth * density / 2), (int) (dotHeight * density));
            dots.addView(dot, lp);
        }
        v.addView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelected : dotNormal);
                }
            }
        });
    }
}

package com.android.daqsoft.shareutil;

public final class R {
    public static final class color {
        public static final int share_black=0x7f0c005e;
        public static final int share_gray_listbg=0x7f0c005f;
        public static final int share_white=0x7f0c0062;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200c5;
        public static final int logo_qzone=0x7f020110;
        public static final int logo_sinaweibo=0x7f020111;
        public static final int logo_tencentweibo=0x7f020112;
        public static final int logo_wechat=0x7f020113;
        public static final int logo_wechat_8=0x7f020114;
        public static final int logo_wechat_of7=0x7f020115;
        public static final int logo_wechatmoments=0x7f020116;
        public static final int z_share_white_gray=0x7f0201ca;
    }
    public static final class id {
        public static final int btn_dialog_for_tencent_share_cancel=0x7f0d00e9;
        public static final int btn_dialog_for_tencent_share_sure=0x7f0d00ea;
        public static final int btn_share_to_qqfriend=0x7f0d0174;
        public static final int btn_share_to_qzone=0x7f0d0175;
        public static final int gallery_for_tencent_share=0x7f0d00e7;
        public static final int tv_dialog_for_tencent_share_content=0x7f0d00e8;
        public static final int z_share_btn_share_qzone=0x7f0d024d;
        public static final int z_share_btn_share_sina=0x7f0d024b;
        public static final int z_share_btn_share_tencent=0x7f0d024c;
        public static final int z_share_btn_share_wechat=0x7f0d024e;
    }
    public static final class layout {
        public static final int dialog_for_tencent_weibo=0x7f03003a;
        public static final int test_share=0x7f030074;
        public static final int z_share_item_1=0x7f0300ab;
    }
    public static final class string {
        public static final int app_name=0x7f070021;
        public static final int hello_world=0x7f070060;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090042;
    }
}

// Stand-in for the maker's com.android.daqsoft.share.common.BackInterface: the share result callback.
package com.android.daqsoft.share.common;

/**
 * 分享结果回调
 */
public interface BackInterface {

    void returnData(boolean isSuccess);
}

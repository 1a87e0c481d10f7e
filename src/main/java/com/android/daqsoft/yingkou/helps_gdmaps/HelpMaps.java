/*
 * Gets a device location fix, saves it, and hands back the saved values for map screens. setlntlat
 * creates a locator whose Handler closes the loading dialog and, on a successful fix, writes
 * latitude, longitude, address, city and city code into SpFile. The getLast methods read those
 * keys back, so they return only defaults until a fix has been stored. The shared locator in
 * mALocation should be stopped through setondestorylocation when the screen is destroyed.
 */
package com.android.daqsoft.yingkou.helps_gdmaps;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.amaputil.ALocation;
import basic.amaputil.zNaviRouteActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

public class HelpMaps {
	/**
	 * Holds the locator from the latest setlntlat call; each call replaces it, and
	 * setondestorylocation stops whichever one is current.
	 */
	static ALocation mALocation = null;

	/**
	 * 功能：生命周期onDestory调用
	 * 
	 * */
	public static void setondestorylocation() {
		// Skips the call when setlntlat has never run and no locator exists yet.
		if (HelpUtils.isnotNull(mALocation))
			mALocation.deActivate();
	}

	/*
	 * 定位
	 */
	public static void setlntlat(String message, final CompleteFuncData fun) {
		//定位返回时关闭loading
		mALocation = new ALocation(InitMainApplication.RUNNINGContext,
				"", new Handler() {
					String result = "0.0,0.0";

					@Override
					public void handleMessage(Message msg) {
						// Runs for every message code, so the loading dialog closes on success,
						// out-of-range and any other result.
						PhoneUtils.closeLoading();
						
						switch (msg.what) {
						// 定位成功
						case 963:
							// Code 963 carries an AMapLocation in obj.
							AMapLocation location = (AMapLocation) msg.obj;
							LatLng latLng = new LatLng(
									location.getLatitude(), location
											.getLongitude());
							HelpUtils.p("返回定位信息!!!!!!!");
							if (latLng == null) {
								ShowToast.showText("定位失败！");
							} else {
								// Values are stored as strings; getLastlatlng later joins lastLat
								// and lastLng, so 40.66 and 122.23 come back as "40.66,122.23".
								SpFile.putString("lastLat",
										location.getLatitude() + "");
								SpFile.putString("lastLng",
										location.getLongitude() + "");
								SpFile.putString("lastLocName",
										location.getAddress());
								SpFile.putString("lastLocCityName",
										location.getCity());
								SpFile.putString("lastLocCityCode",
										location.getCityCode());
								result = location.getLatitude() + ","
										+ location.getLongitude();
							}
							break;
						// 不在指定的范围内
						case -963:
							// Code -963 only logs, so the values saved by an earlier fix stay in
							// place.
							HelpUtils.p("定位没有在指定的范围内！");
							break;
						default:
							break;
						}
						super.handleMessage(msg);
					}
				});

	}

	/**
	 * 
	 * 描述：把字符串转为LatLng
	 * 
	 * @param str
	 *            格式：纬度,经度
	 * @return
	 */
	public static LatLng getLatLngbyString(String str) {
		// Expects "latitude,longitude": "40.66,122.23" gives latitude 40.66 and longitude 122.23;
		// a string with no comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		LatLng latLng = new LatLng(Double.parseDouble(str.split(",")[0]),
				Double.parseDouble(str.split(",")[1]));
		return latLng;
	}

	/**
	 * 
	 * 描述：根据资源id得到标记图标
	 * 
	 * */
	public static BitmapDescriptor getMarkerPic(int picid) {
		BitmapDescriptor defaultMarker = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(InitMainApplication.getContext()
						.getResources(), picid));
		return defaultMarker;
	}

	/**
	 * 获取上次定位记录的经纬度
	 * 
	 * */
	public static String getLastlatlng() {
		// Returned unchanged unless both lastLat and lastLng are stored, so the result can always
		// be parsed by getLatLngbyString.
		String result = "0.0,0.0";
		if (HelpUtils.isnotNull(SpFile.getString("lastLat"))
				&& HelpUtils.isnotNull(SpFile.getString("lastLng"))) {
			result = SpFile.getString("lastLat") + ","
					+ SpFile.getString("lastLng");
		}
		return result;
	}

	/**
	 * 上次定位的地址
	 */
	public static String getLastPahtname() {
		String result = "";
		if (HelpUtils.isnotNull(SpFile.getString("lastLocName")))
			result = SpFile.getString("lastLocName");
		return result;
	}

	/**
	 * 上次定位的详细信息：地址,城市,城市代码
	 */
	public static String getLastPahtinfo() {
		String result = "";
		if (HelpUtils.isnotNull(SpFile.getString("lastLocName")))
			result = SpFile.getString("lastLocName");
		// Each part is added after a comma only when it is stored, so a stored city with no
		// address gives ",City".
		if (HelpUtils.isnotNull(SpFile.getString("lastLocCityName")))
			result += "," + SpFile.getString("lastLocCityName");
		if (HelpUtils.isnotNull(SpFile.getString("lastLocCityCode")))
			result += "," + SpFile.getString("lastLocCityCode");
		return result;
	}

	/**
	 * 重新开始定位
	 * 
	 * */
	public static void getLocationMappath(ALocation mALocation) {
		// Stops the given locator before starting it again, so no two requests run on the same
		// instance.
		mALocation.deActivate();
		mALocation.initLocation(
				null);
	}

	/**
	 * 开始导航
	 * 
	 * @param ac
	 */
	public static void openGuidRoat(Activity ac, String where) {

		Bundle bundle = new Bundle();
		// The destination string goes under the "endPoints" key of the Bundle passed to the
		// navigation screen.
		bundle.putString("endPoints", where);
		PageHelper.startActivity(ac, new zNaviRouteActivity(), bundle);
	
	}
}

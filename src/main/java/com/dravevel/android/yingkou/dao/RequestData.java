/*
 * Sends every network request of the app and returns each outcome to a RequestInterface. Each
 * public method builds a URL-encoded query or form body with params and passes it to doRequest.
 * doRequest checks the network, shows the optional loading dialog, runs fetch on a new thread,
 * sorts the body with hasData and posts the callback to the main looper. Some wrappers act before
 * forwarding: the traffic and praise wrappers write to SpFile, and the submit calls use
 * toastResult in place of a caller's callback. getDistance is the one synchronous member and sends
 * no request.
 */
package com.dravevel.android.yingkou.dao;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.android.daqsoft.yingkou.helps_gdmaps.HelpMaps;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;

/**
 * 本类：所有网络请求<br>
 * Requests run on a background thread; the callback always runs on the main thread:
 * returnData(body) when the reply holds data, returnFailer(2) with no network or a failed
 * request, returnFailer(3) when the reply is blank, "{}" or not JSON.
 */
public class RequestData {

    /** 旅游服务器 */
    private static final String URL_TOURISM = "http://www.city-tourism.example/app/rest";
    /** 投诉服务器 */
    private static final String URL_COMPLAINT = "http://203.0.113.10/ykts/rest";

    /** 请求结果回调 */
    public interface RequestInterface {
        /**
         * doRequest only ever passes 2 or 3 here.
         */
        void returnFailer(int codeId);

        /**
         * result is the unparsed body, which is known to be a non-empty JSON object. Callers parse
         * it themselves.
         */
        void returnData(String result);
    }

    /** 交通信息，成功时以key缓存到SpFile */
    public static void getTrafficData(Context context, final String key, final RequestInterface iterface) {
        // key is used both as the channel parameter and as the SpFile key, so a cached reply can
        // be found by its channel code.
        doRequest(context, false, URL_TOURISM + "?" + params("method", "getChannelBycode", "channel", key), null,
                new RequestInterface() {
                    @Override
                    public void returnFailer(int codeId) {
                        if (iterface != null)
                            iterface.returnFailer(codeId);
                    }

                    @Override
                    public void returnData(String result) {
                        // The cache is written before the caller is told, and only on success. A
                        // failure leaves the previously cached reply in place.
                        SpFile.putString(key, result);
                        if (iterface != null)
                            iterface.returnData(result);
                    }
                });
    }

    /** 频道内容(getChannelBycode)或文章详情(articleDetail) */
    public static void setNewsDataofWeb(Context context, String id, String channel, String method, RequestInterface iterface) {
        // For getChannelBycode the id is ignored; for any other method the channel is ignored and
        // the id is sent.
        String query = "getChannelBycode".equals(method) ? params("method", method, "channel", channel)
                : params("method", method, "id", id);
        doRequest(context, false, URL_TOURISM + "?" + query, null, iterface);
    }

    /** 联系电话 */
    public static void getTelData(Context context, String url, String type, RequestInterface iterface) {
        // Unlike most requests, this one goes to a server address the caller supplies, and type
        // becomes the method value.
        doRequest(context, false, url + "?" + params("method", type), null, iterface);
    }

    /** 一键报警，结果以toast提示 */
    public static void commitEmergencyData(Activity activity, String phone, String latLng) {
        // A non-null body makes this a form POST. The caller's callback is replaced by
        // toastResult, so the user sees the outcome only as a toast.
        doRequest(activity, false, URL_TOURISM, params("method", "emergency", "phone", phone, "latlng", latLng), toastResult());
    }

    /** 资讯列表 */
    public static void getNewData(Context context, String type, String search, String page, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "articleList", "channel", type, "title", search, "page", page),
                null, iterface);
    }

    /** 旅游商品、名菜列表，type为goodList或foodList */
    public static void getGoodListData(Context context, String page, String type, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", type, "page", page), null, iterface);
    }

    /** 资源列表，showDialog为true时请求期间显示加载框 */
    public static void getCommonListData(Context context, boolean showDialog, String type, String search, String region,
                                         String secondType, String page, RequestInterface iterface) {
        // Filters left null are sent as empty values, as in "name=", because params encodes null
        // as an empty string.
        doRequest(context, showDialog, URL_TOURISM + "?" + params("method", "resourceList", "type", type, "name", search,
                "region", region, "level", secondType, "page", page), null, iterface);
    }

    /** 导游列表 */
    public static void getGuideListData(Context context, String search, String page, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "guideList", "name", search, "page", page), null, iterface);
    }

    /** 720全景列表 */
    public static void getFullViewData(Context context, String search, String page, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "list720", "name", search, "page", page), null, iterface);
    }

    /** 商品或美食详情，method为goodDetail或foodDetail */
    public static void getGoodOrFoodDetail(Context context, String method, String id, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", method, "id", id), null, iterface);
    }

    /** 点赞，成功时记下type+id */
    public static void CommitPraise(Context context, final String type, final String id, final RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "praise", "type", type, "id", id), null,
                new RequestInterface() {
                    @Override
                    public void returnFailer(int codeId) {
                        if (iterface != null)
                            iterface.returnFailer(codeId);
                    }

                    @Override
                    public void returnData(String result) {
                        // The key and value are both type+id. For example, type "scenery" and id
                        // "12" store "scenery12" under "scenery12", so a later check for that key
                        // can tell the item was already praised.
                        SpFile.putString(type + id, type + id);
                        if (iterface != null)
                            iterface.returnData(result);
                    }
                });
    }

    /** 资源详情 */
    public static void getCommonDetailData(Context context, String id, String type, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "resourceDetail", "type", type, "id", id), null, iterface);
    }

    /**
     * 上次定位点到(lat,lng)的距离，如"1.2km"、"850m"；任一点未知时为"0"。
     * The boolean is kept for the callers; nothing says what it selects, so it is ignored.
     */
    public static String getDistance(boolean flag, String lat, String lng) {
        try {
            // The last fix is read as "lat,lng". A null value, a missing comma or a part that is
            // not a number throws, and the catch below turns that into "0".
            String[] last = HelpMaps.getLastlatlng().split(",");
            double lat1 = Double.parseDouble(last[0]);
            double lng1 = Double.parseDouble(last[1]);
            double lat2 = Double.parseDouble(lat);
            double lng2 = Double.parseDouble(lng);
            // A coordinate of exactly zero is taken to mean unknown rather than a real position.
            if (lat1 == 0 || lng1 == 0 || lat2 == 0 || lng2 == 0) {
                return "0";
            }
            float[] results = new float[1];
            // Location.distanceBetween writes the distance in meters to results[0]. For example,
            // 1234 m gives round(12.34) = 12, then 1.2 and "1.2km", while 850.4 m gives "850m".
            // The comparison uses the unrounded value, so 999.6 m shows as "1000m".
            Location.distanceBetween(lat1, lng1, lat2, lng2, results);
            // 1000米以上显示一位小数的公里数
            return results[0] >= 1000 ? Math.round(results[0] / 100) / 10.0 + "km" : Math.round(results[0]) + "m";
        } catch (Exception e) {
            return "0";
        }
    }

    /** 空气质量 */
    public static void getAirData(Context context, RequestInterface iterface) {
        doRequest(context, false, URL_TOURISM + "?" + params("method", "aqi"), null, iterface);
    }

    /** 天气预报 */
    public static void getWeatherData(Context context, RequestInterface iterface) {
        // The weather reply is handed on unchanged. WeatherActivity reads its "rows".
        doRequest(context, false, URL_TOURISM + "?" + params("method", "weather"), null, iterface);
    }

    /** 投诉对象列表 */
    public static void getTouSuData(Context context, String url, String method, String region, RequestInterface iterface) {
        // As with getTelData, the server address comes from the caller.
        doRequest(context, false, url + "?" + params("method", method, "region", region), null, iterface);
    }

    /** 提交投诉，结果以toast提示 */
    public static void commitAdvice(Context context, String jsonArray) {
        // The JSON array text travels as the form field "data", URL-encoded by params.
        doRequest(context, false, URL_COMPLAINT + "/complaint", params("method", "complaint.add", "data", jsonArray), toastResult());
    }

    /** 提交类请求的回调：提示服务器返回的msg或失败信息 */
    private static RequestInterface toastResult() {
        return new RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 2 means no network or a failed request. Any other code, in practice 3 for a
                // blank or invalid reply, gets the generic failure text.
                ShowToast.showText(codeId == 2 ? "网络异常，提交失败，请检查网络！" : "提交失败，请稍后再试！");
            }

            @Override
            public void returnData(String result) {
                // Any non-empty JSON object counts as success at this point, so the server's msg,
                // when present, is shown as it stands.
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                ShowToast.showText(HelpUtils.isnotNull(map.get("msg")) ? map.get("msg") + "" : "提交成功");
            }
        };
    }

    /**
     * 发送请求：postBody为null时GET url，否则以表单POST postBody。
     * The outcome is posted to the main thread; with showDialog the loading dialog is hidden
     * first on every path.
     */
    private static void doRequest(Context context, final boolean showDialog, final String url, final String postBody,
                                  final RequestInterface iterface) {
        // The handler is bound to the main looper, so callbacks run on the UI thread whichever
        // thread made the call. Even the offline failure is posted rather than called inline, so
        // the caller's code after the request always runs first.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The network check comes before the dialog, so the offline path never shows a dialog that
        // would need hiding.
        if (!InitMainApplication.gethaveNet()) {
            // 无网络，不发请求
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (iterface != null)
                        iterface.returnFailer(2);
                }
            });
            return;
        }
        if (showDialog) {
            ShowCountdownDialog.showDialog(context);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetch blocks, so it runs on its own thread; Android does not allow network calls
                // on the main thread.
                final String body = fetch(url, postBody);
                // A null body (network or HTTP failure) gives 2. For example, "{}" gives 3, while
                // {"rows":[]} gives 0, because the object itself is not empty.
                final int code = body == null ? 2 : (hasData(body) ? 0 : 3);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden before any callback and even when there is no
                        // callback, so it cannot stay on screen.
                        if (showDialog) {
                            ShowCountdownDialog.hideDialog();
                        }
                        if (iterface == null) {
                            return;
                        }
                        if (code == 0) {
                            iterface.returnData(body);
                        } else {
                            iterface.returnFailer(code);
                        }
                    }
                });
            }
        }).start();
    }

    /** 执行HTTP请求，失败（IO异常或状态码不是200）时返回null */
    private static String fetch(String url, String postBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds. A timeout throws an IOException, which makes fetch
            // return null and the caller receive code 2.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Without a body the connection keeps its default GET method and the query stays in
            // the URL.
            if (postBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                // params has already URL-encoded the form values, so the UTF-8 bytes match the
                // declared content type.
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including redirects and 204, becomes null and is reported
            // like a network failure.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            // The whole reply is buffered in memory before it is decoded, so a multibyte character
            // split across reads is still decoded correctly.
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response headers name.
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The connection is released on every path: success, non-200 status or exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 返回内容是否有数据：非空的JSON对象（空列表由各界面的showList处理） */
    private static boolean hasData(String body) {
        try {
            // Trimming lets surrounding whitespace pass. A JSON array such as "[1]" or plain text
            // throws and counts as no data.
            return new JSONObject(body.trim()).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** 拼接参数：key1, value1, key2, value2 ... 值按UTF-8编码 */
    private static String params(String... pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            // Items are read in pairs, so an odd trailing key is dropped. For example, ("method",
            // "aqi", "x") gives "method=aqi".
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only values are encoded and keys go out as written. A null value becomes empty,
                // and a space in a value becomes "+".
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

/*
 * Robolectric tests for the service home and the screens its tiles open: weather, air quality,
 * help phones, emergency report and the complaint form. The complaint tests fill the form through
 * parallel arrays of field ids and valid values, submit, and read either the first validation
 * toast or, once the server replies, the request body last logged under the tag "z.com.basic".
 * ComplaintObjectActivity.map is the static object picked for a complaint; it is cleared before
 * each test and read by the form on resume, so a test sets it and then pauses and resumes the form
 * to simulate a pick. The AQI tests feed readings straight to setData and also point HTTP traffic
 * at a local server to control the replies.
 */
package com.dravevel.android.yingkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.activity.OneListActivity;
import com.dravevel.android.yingkou.activity.OptionsActivity;
import com.dravevel.android.yingkou.activty.service.AdviceTownActivity;
import com.dravevel.android.yingkou.activty.service.AqiActivity;
import com.dravevel.android.yingkou.activty.service.ComplaintObjectActivity;
import com.dravevel.android.yingkou.activty.service.ComplaintSuggestActivity;
import com.dravevel.android.yingkou.activty.service.ServiceActivity;
import com.dravevel.android.yingkou.activty.service.WeatherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;

/** Jobs 14 and 17-21: the service home and its screens, with the complaint form's and the AQI screen's rules. */
public class ServiceTest extends AppTestBase {

    /**
     * FORM[k] is filled with GOOD[k]; the order of FORM is the order in which the form reports
     * missing fields, up to the title, which the first eight names cover.
     */
    private static final int[] FORM = {R.id.complaint_name, R.id.complaint_relate, R.id.complaint_age, R.id.complaint_code,
            R.id.complaint_addr, R.id.complaint_phone, R.id.complaint_email, R.id.complaint_title,
            R.id.complaint_et_content, R.id.complaint_et_request};
    private static final String[] GOOD = {"张三", "李四", "30", "115000", "营口市站前区", "13812345678", "zs@yk.cn", "强制购物", "内容", "退款"};
    /**
     * The three company fields: filled in by a picked object, or typed when nothing was picked.
     */
    private static final int[] COMPANY = {R.id.complaint_company_name, R.id.complaint_company_phone, R.id.complaint_company_addr};

    @Before
    public void noPickedObject() {
        // The map is static and outlives each activity, so a pick from one test would otherwise
        // fill the next test's form.
        ComplaintObjectActivity.map = null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Row i of a list, built through its adapter. */
    private static View row(ListView lv, int i) {
        // A fresh row is built with a null convertView, shifted past the header views that
        // pull-to-refresh lists add.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Taps a tile of the service home and starts the screen it asks for. */
    private static <T extends Activity> T tile(int id, Class<T> type) {
        // Each call starts a new service home, so taps in one test do not affect the next.
        ServiceActivity s = start(ServiceActivity.class, null);
        s.findViewById(id).performClick();
        return follow(s, type);
    }

    private static EditText field(Activity a, int id) {
        View v = a.findViewById(id);
        // Some field ids point to an included layout rather than an EditText; the real input is
        // then its child include_advice_et_content.
        return (EditText) (v instanceof EditText ? v : v.findViewById(R.id.include_advice_et_content));
    }

    /**
     * The group's child at index row is a row layout, and its child at index i is the radio button
     * clicked, for example row 0, index 1 for the hotel object.
     */
    private static void radio(Activity a, int group, int row, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(group)).getChildAt(row)).getChildAt(i).performClick();
    }

    /** The complaint form of district 210802, filled with valid values when asked. */
    private static ActivityController<ComplaintSuggestActivity> form(boolean filled) {
        // District 210802 is sent as "city", as the district screen does for its dongpo button.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ComplaintSuggestActivity.class).putExtra("city", "210802");
        ActivityController<ComplaintSuggestActivity> c = Robolectric.buildActivity(ComplaintSuggestActivity.class, i).setup();
        // The loop runs only when filled is true and fills every field in FORM order.
        for (int k = 0; filled && k < FORM.length; k++)
            field(c.get(), FORM[k]).setText(GOOD[k]);
        return c;
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.complaint_btn_submit).performClick();
        return toast();
    }

    /** Submits, waits for the server's msg and returns the complaint text that was sent (logged). */
    private static String send(Activity a) {
        // Clearing old toasts stops an earlier success toast from ending the wait below at once.
        ShadowToast.reset();
        submit(a);
        waitFor(() -> "投诉已提交".equals(toast()));
        // The last message under this tag is taken as the body the form sent, which holds the JSON
        // fields checked by the tests.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("z.com.basic");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void serviceTilesOpenTheirScreens() {
        ServiceActivity s = start(ServiceActivity.class, null);
        Object[][] tiles = {
                {R.id.ll_service_guide, OneListActivity.class, "isGuideLeader=true;title=导游查询;"},
                {R.id.ll_service_agency, OneListActivity.class, "isGuideLeader=true;title=旅行社;type=travel;"},
                {R.id.ll_service_consult, OptionsActivity.class, "type=3;"}, {R.id.ll_service_weather, WeatherActivity.class, ""},
                {R.id.ll_service_air, AqiActivity.class, ""}, {R.id.ll_service_complaint, AdviceTownActivity.class, ""}};
        for (Object[] t : tiles) {
            s.findViewById((Integer) t[0]).performClick();
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
            Bundle b = next.getExtras();
            String extras = "";
            // Keys are sorted with a TreeSet so the extras string is fixed, for example
            // "isGuideLeader=true;title=导游查询;"; a screen started without extras gives "".
            for (String k : b == null ? new TreeSet<String>() : new TreeSet<>(b.keySet()))
                extras += k + "=" + b.get(k) + ";";
            assertEquals(t[2], extras);
        }
    }

    @Test
    public void weatherListsTheForecast() {
        ListView lv = tile(R.id.ll_service_weather, WeatherActivity.class).findViewById(R.id.weather_lv);
        waitFor(() -> lv.getAdapter() != null);
        // The forecast list has five days; the first row shows the weekday, the weather and the
        // range as "low℃/high℃".
        assertEquals(5, lv.getAdapter().getCount());
        View first = row(lv, 0);
        assertEquals("星期三", text(first.findViewById(R.id.tv_air_item_week)));
        assertEquals("晴", text(first.findViewById(R.id.tv_air_item_weather)));
        assertEquals("-12℃/-2℃", text(first.findViewById(R.id.tv_air_item_weather_low_high)));
        // Passing the first row as convertView checks that the adapter rewrites every field of a
        // recycled row.
        View second = lv.getAdapter().getView(1, first, lv); // a recycled row
        assertEquals("多云", text(second.findViewById(R.id.tv_air_item_weather)));
    }

    @Test
    public void airQualityShowsTheReading() {
        AqiActivity a = tile(R.id.ll_service_air, AqiActivity.class);
        waitFor(() -> text(a.findViewById(R.id.aqi_tv_area)).equals("营口市"));
        assertEquals("68 良", text(a.findViewById(R.id.aqi_tv_exp)));
        int[] ids = {R.id.aqi_tv_pm2_5, R.id.aqi_tv_pm10, R.id.aqi_tv_no2, R.id.aqi_tv_so2, R.id.aqi_tv_o3, R.id.aqi_tv_co};
        String[] values = {"45", "78", "32", "15", "56", "0.9"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(values[i] + "ug/m³", text(a.findViewById(ids[i])));
    }

    @Test
    public void helpPhonesListAndDial() {
        OptionsActivity o = tile(R.id.ll_service_consult, OptionsActivity.class);
        PullToRefreshListView list = o.findViewById(R.id.fragment_tel_lv);
        // Seven help numbers; a row's label is "name:phone", and tapping row 4 dials its number.
        waitFor(() -> rows(list) == 7);
        assertEquals("报警:110", text(row(list.getRefreshableView(), 0).findViewById(R.id.item_tel_tv_name_phone)));
        tapRow(list, 4);
        Intent dial = shadowOf(o).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0417-2823315", dial.getDataString());
    }

    /** Taps the alarm area and confirms the number in the dialog. */
    private static void report(Activity o, String phone) {
        o.findViewById(R.id.fragment_police_fl).performClick();
        // The latest dialog's content view is the phone EditText; the positive button validates
        // before sending, and the idle lets the handlers run.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(phone);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emergencyReportSendsCheckedNumber() {
        Bundle type = new Bundle();
        type.putInt("type", 3);
        OptionsActivity o = start(OptionsActivity.class, type);
        // Without a stored location the label shows the open-GPS prompt; after storing one, a new
        // screen shows the stored place name.
        assertEquals(o.getString(R.string.open_gps), text(o.findViewById(R.id.fragment_police_tv_locate)));
        SpFile.putString("lastLocName", "站前区");
        SpFile.putString("lastLat", "40.66");
        SpFile.putString("lastLng", "122.23");
        o = start(OptionsActivity.class, type);
        assertEquals("站前区", text(o.findViewById(R.id.fragment_police_tv_locate)));
        // Ten digits are refused with the eleven-digit toast, while an eleven-digit mobile number
        // is accepted and sent.
        report(o, "1381234567");
        assertEquals("请输入11位正确有效的手机号！", toast());
        report(o, "13812345678");
        waitFor(() -> "报警信息已发送".equals(toast()));
    }

    @Test
    public void complaintFromDistrictToSubmit() {
        AdviceTownActivity town = tile(R.id.ll_service_complaint, AdviceTownActivity.class);
        town.findViewById(R.id.advice_town_btn_dongpo).performClick();
        Intent next = shadowOf(town).getNextStartedActivity();
        assertEquals("210802", next.getStringExtra("city"));
        ActivityController<ComplaintSuggestActivity> c = Robolectric.buildActivity(ComplaintSuggestActivity.class, next).setup();
        ComplaintSuggestActivity f = c.get();
        // Choosing hotel opens the object picker with type 1 and the form's region 210802.
        radio(f, R.id.complaint_rg_object, 0, 1); // hotel
        ComplaintObjectActivity pick = follow(f, ComplaintObjectActivity.class);
        assertEquals(1, pick.getIntent().getIntExtra("type", -1));
        assertEquals("210802", pick.getIntent().getStringExtra("region"));
        PullToRefreshListView list = pick.findViewById(R.id.complaint_object_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("营口港湾大酒店", text(row(list.getRefreshableView(), 1).findViewById(R.id.tv_object_name)));
        tapRow(list, 1);
        // A tap finishes the picker; pausing and resuming the form makes it read the picked object
        // into the company fields.
        assertTrue(pick.isFinishing());
        c.pause().resume();
        String[] company = {"营口港湾大酒店", "0417-2804921", "营口市站前区辽河大街"};
        for (int k = 0; k < 3; k++)
            assertEquals(company[k], field(f, COMPANY[k]).getText().toString());
        for (int k = 0; k < FORM.length; k++)
            field(f, FORM[k]).setText(GOOD[k]);
        // The picked hotel's resource code is what goes into the request as resourceCode.
        assertTrue(send(f).contains("\"resourceCode\":\"HT0133\""));
    }

    @Test
    public void complaintReportsFirstMissingFieldInOrder() {
        ComplaintSuggestActivity a = form(false).get();
        String[] names = {"投诉举报人", "联系人", "年龄", "邮编", "通信地址", "联系电话", "电子邮件", "投诉举报标题"};
        // Each submit reports only the first empty field; filling it moves the report to the next,
        // and after all eight the form asks for an object.
        for (int k = 0; k < names.length; k++) {
            assertEquals(names[k] + "为必填项", submit(a));
            field(a, FORM[k]).setText(GOOD[k]);
        }
        assertEquals("请选择您要投诉的对象", submit(a));
    }

    @Test
    public void complaintChecksPostcodeMobileAndEmail() {
        ComplaintSuggestActivity a = form(true).get();
        field(a, R.id.complaint_title).setText(""); // a value that passes stops at the title
        int[] ids = {R.id.complaint_code, R.id.complaint_phone, R.id.complaint_email};
        String[] names = {"邮编", "联系电话", "电子邮件"};
        String[][] bad = {{"012345", "11500", "1150000", "11500a"}, {"14712345678", "1381234567", "138123456789", "23812345678"},
                {"zs@yk", "zs@yk.travel", "z s@yk.cn", "zs.yk.cn"}};
        String[][] good = {{"999999"}, {"15812345678", "18812345678"}, {"a.b-c_d@mail.yk.cn", "zs@[10.0.0.1]"}};
        for (int i = 0; i < 3; i++) {
            for (String v : bad[i]) {
                field(a, ids[i]).setText(v);
                // The value is the assertion message, so a failure names the input; a value that
                // passes moves on to the empty-title check.
                assertEquals(v, names[i] + "格式不正确", submit(a));
            }
            for (String v : good[i]) {
                field(a, ids[i]).setText(v);
                assertEquals(v, "投诉举报标题为必填项", submit(a));
            }
        }
    }

    @Test
    public void complaintNeedsPickedObjectOrAllCompanyFields() {
        ActivityController<ComplaintSuggestActivity> c = form(true);
        ComplaintSuggestActivity a = c.get();
        // The "other" object has no list, so the form toasts a request for the details instead of
        // opening the picker.
        radio(a, R.id.complaint_rg_object, 1, 2); // other: no list to pick from
        assertEquals("请填写下列相关信息", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        String[] company = {"营口某宾馆", "0417-2800000", "营口市站前区"};
        for (int k = 0; k < 3; k++) {
            // All three company fields are needed: with any of them empty, the form still asks for
            // an object.
            assertEquals("请选择您要投诉的对象", submit(a));
            field(a, COMPANY[k]).setText(company[k]);
        }
        String sent = send(a);
        // Typed company details go out as unitname, and no resourceCode is sent without a pick.
        assertTrue(sent, sent.contains("\"unitname\":\"营口某宾馆\"") && !sent.contains("resourceCode"));
        // The map has no name, so after resume the company name field shows "暂无"; with the fields
        // then cleared, the picked resource code alone is enough to send.
        ComplaintObjectActivity.map = Map.of("id", 1401, "resourcecode", "JQ0101");
        c.pause().resume();
        assertEquals("暂无", field(a, R.id.complaint_company_name).getText().toString());
        for (int id : COMPANY)
            field(a, id).setText("");
        assertTrue(send(a).contains("\"resourceCode\":\"JQ0101\""));
    }

    @Test
    public void complaintWithTheDefaultObjectAndTypedCompanyIsSent() {
        ComplaintSuggestActivity a = form(true).get(); // the object stays guide, nothing picked
        String[] company = {"导游王某", "13800000000", "营口市"};
        for (int k = 0; k < 3; k++)
            field(a, COMPANY[k]).setText(company[k]);
        assertTrue(send(a).contains("\"unitname\":\"导游王某\""));
    }

    @Test
    public void complaintSendsTheRadioCodes() {
        // The map carries guide data, so the guide name goes into the request only for the
        // guide-type objects checked below.
        ComplaintObjectActivity.map = Map.of("name", "李伟", "identification", "D-2108-000311", "company", "辽河旅行社");
        ComplaintSuggestActivity a = form(true).get(); // the pick fills the company fields
        int[] groups = {R.id.complaint_rg_gender, R.id.complaint_rg_relationShip, R.id.complaint_rg_area, R.id.complaint_rg_object};
        // Each row is four (row, index) pairs for gender, relation, area and object; row 0 picks
        // (0,1), (1,0), (0,1), (1,1) and expects sex 1, relation 4, nationality 2 and LawScenery.
        int[][] picks = {{0, 1, 1, 0, 0, 1, 1, 1}, {0, 0, 0, 2, 0, 2, 0, 2}, {0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 1, 0, 0, 0, 1}, {0, 0, 0, 1, 0, 0, 1, 0}, {0, 0, 0, 1, 0, 0, 1, 2}};
        String[] codes = {"1 4 2 LawScenery", "0 3 3 LawLead", "0 1 1 LawGuide", "0 2 1 LawHotel", "0 2 1 LawTravel", "0 2 1 Qt"};
        for (int r = 0; r < picks.length; r++) {
            for (int g = 0; g < 4; g++)
                radio(a, groups[g], picks[r][2 * g], picks[r][2 * g + 1]);
            String sent = send(a);
            String[] e = codes[r].split(" ");
            for (String part : new String[]{"\"sex\":" + e[0], "\"relation\":" + e[1], "\"nationality\":" + e[2],
                    "\"comobject.code\":\"" + e[3] + "\"", "\"region.id\":\"210802\""})
                assertTrue(sent, sent.contains(part));
            // guideName is sent only when the object code is LawGuide or LawLead.
            assertEquals(sent, e[3].equals("LawGuide") || e[3].equals("LawLead"), sent.contains("\"guideName\":\"李伟\""));
        }
    }

    @Test
    public void aqiBandsAndMissingValues() {
        AqiActivity a = start(AqiActivity.class, null);
        TextView exp = a.findViewById(R.id.aqi_tv_exp);
        waitFor(() -> exp.length() > 0); // the server's reading is in
        // Each edge is paired with its band: 50 is the last "优", 51 starts "良", and 301 gives
        // "严重".
        int[] edges = {50, 51, 100, 101, 150, 151, 200, 201, 300, 301};
        String[] bands = {"优", "良", "良", "轻度", "轻度", "中度", "中度", "重度", "重度", "严重"};
        for (int i = 0; i < edges.length; i++) {
            a.setData(Map.of("aqi", edges[i]));
            assertEquals(edges[i] + " " + bands[i], text(exp));
        }
        // A quality value from the data is used as given: 20 would fall in the first band but
        // shows "轻度".
        a.setData(Map.of("aqi", 20, "quality", "轻度"));
        assertEquals("20 轻度", text(exp));
        // A reading without aqi shows "0 优", and each missing pollutant shows "暂无" before the
        // unit.
        a.setData(Map.of("pm_10_24h", 78));
        assertEquals("0 优", text(exp));
        assertEquals("暂无ug/m³", text(a.findViewById(R.id.aqi_tv_pm2_5)));
        assertEquals("78ug/m³", text(a.findViewById(R.id.aqi_tv_pm10)));
    }

    @Test
    public void aqiToastsServerMsgAndFailures() throws Exception {
        String[] reply = {"{\"msg\":\"数据更新中\"}"};
        // The local server listens on a free port and answers every path with reply[0]; the
        // single-element array lets the handler see each change the test makes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = reply[0].getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        String port = System.getProperty("http.proxyPort");
        // Requests that go through the proxy reach the local server; the old value is put back in
        // the finally block so later tests use the normal server.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            AqiActivity a = start(AqiActivity.class, null);
            // A reply with only a msg field is toasted as it is, and the reading label stays
            // empty.
            waitFor(() -> "数据更新中".equals(toast()));
            assertEquals("", text(a.findViewById(R.id.aqi_tv_exp)));
            // An empty JSON object gives the generic no-data toast.
            reply[0] = "{}";
            start(AqiActivity.class, null);
            waitFor(() -> "暂未获取到相关数据，请稍后再试！".equals(toast()));
        } finally {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
        // Offline, the screen toasts the no-network text before it makes any request.
        offline();
        start(AqiActivity.class, null);
        waitFor(() -> "暂无网络，请先设置网络再查看！".equals(toast()));
    }
}

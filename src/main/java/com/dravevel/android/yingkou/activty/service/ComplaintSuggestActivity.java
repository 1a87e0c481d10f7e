/*
 * Collects a complaint form, validates it and submits it as a one-element JSON array through
 * RequestData.commitAdvice. initView binds the labelled input rows and the four radio groups.
 * onCheckedChanged turns the radio ids into the numeric codes and the object code used in the
 * payload, and for most object choices it opens ComplaintObjectActivity to pick a target. When the
 * screen shows again, onResume copies the picked entry from that activity's static map into the
 * company fields and strResourceCode. onClick copies every input into the str fields, runs
 * checkData on those copies, and builds and sends the JSON only when checkData returns true.
 */
package com.dravevel.android.yingkou.activty.service;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.dao.RequestData;
import com.dravevel.android.yingkou.view.RadioGroup;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

/**
 * @ClassName: ComplaintSuggestActivity
 * @Description: 投诉建议
 */
public class ComplaintSuggestActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Complainant inputs. Each one, apart from etContent and etRequest, is the shared EditText
     * inside an included row, found by the row id first and then by the common inner id.
     */
    private EditText etName;         //投诉人
    private EditText etRelate;       //联系人
    private EditText etAge;          //年龄
    private EditText etCode;         //邮编
    private EditText etAddr;         //通信地址
    private EditText etPhone;        //联系电话
    private EditText etEmail;        //电子邮件
    private EditText etCompanyName;  //单位名称
    private EditText etCompanyPhone; //单位电话
    private EditText etCompanyAddr;  //单位地址
    private EditText etComplaintTitle; //投诉标题
    private EditText etContent;      //投诉内容
    private EditText etRequest;      //索赔诉求
    /**
     * These use the project's own RadioGroup class. This activity is their listener and stores
     * each checked id, mapped to a code, in the int fields declared below.
     */
    private RadioGroup rgGender;     //性别单选组
    private RadioGroup rgRelationShip;//与被投诉方关系（单选组）
    private RadioGroup rgArea;       //国籍（单选组）
    private RadioGroup rgObject;     //投诉对象（单选组）

    /**
     * Text copied from the inputs at the start of onClick. checkData and the JSON builder read
     * these copies, so they must be refreshed before validation runs.
     */
    private String strName; //投诉人
    private String strContact; //联系人
    private String strAge; //年龄
    private String strCode; //邮编
    private String strAddr; //通信地址
    private String strPhone; //联系电话
    private String strEmail; //电子邮件
    private String strCompanyName; //单位名称
    private String strCompanyPhone; //单位电话
    private String strCompanyAddr; //单位地址
    private String strRequest; //索赔诉求
    private String strTitle;//标题
    private String strContent;//投诉内容

    /**
     * MobileMatcher accepts exactly 11 digits that start with 1 followed by 3, 5 or 8; for example
     * 13812345678 passes and 14812345678 fails. CodeMatcher accepts six digits not starting with
     * 0; for example 116000 passes and 016000 fails.
     */
    final String MobileMatcher = "^[1][358][0-9]{9}$";
    final String PhoneMatcher = "(\\+\\d+)?(\\d{3,4}\\-?)?\\d{7,8}$";
    final String CodeMatcher = "^[1-9][0-9]{5}$";
    final String EmailMatcher = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    /**
     * Rebuilt on every submit that passes and stored at index 0 of array, so the sent array holds
     * a single complaint.
     */
    private JSONObject json;//单个投诉json
    private JSONArray array = new JSONArray();//存放所有的投诉建议数据

    /**
     * These defaults are sent for any group the user never touches. With object 0 the guide fields
     * of an earlier pick are added at submit even without a selection.
     */
    private int sex = 0, relationShip = 1, area = 1, object = 0;
    /**
     * Set by the object radio group and sent as comobject.code. It stays empty if that group is
     * never touched.
     */
    private String strObject = "";//投诉对象编码
    private String strResourceCode = "";//如果选中的是景区，导游，旅游公司则对应景区编码，导游证号，旅行社编码
    private String city = "";

    /**
     * Holds the result of checkData. It is reset before each check because checkData only ever
     * sets it to true and never back to false.
     */
    private boolean go = false;
    /**
     * The last picker result read in onResume; it refers to the static map itself.
     */
    private Map<String, Object> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_complaint_suggest);
        setBaseInfo(getString(R.string.service_complaint), true, "", null);
        // This extra is used as the analytics event suffix, as region.id in the payload and as the
        // region passed to the picker.
        city = getIntent().getStringExtra("city");
        initView();
    }

    /**
     * Each included row gets its label in code because the rows share one layout. The three
     * company rows hide their required marker because checkData accepts a picked resource code in
     * their place.
     */
    public void initView() {

        //输入框标题
        ((TextView) (findViewById(R.id.complaint_name).findViewById(R.id.include_advice_tv_name))).setText("投诉举报人");
        etName = (EditText) findViewById(R.id.complaint_name).findViewById(R.id.include_advice_et_content);

        ((TextView) (findViewById(R.id.complaint_relate).findViewById(R.id.include_advice_tv_name))).setText("联系人");
        etRelate = (EditText) findViewById(R.id.complaint_relate).findViewById(R.id.include_advice_et_content);

        ((TextView) (findViewById(R.id.complaint_age).findViewById(R.id.include_advice_tv_name))).setText("年龄");
        etAge = (EditText) findViewById(R.id.complaint_age).findViewById(R.id.include_advice_et_content);
        etAge.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只接受数字

        ((TextView) (findViewById(R.id.complaint_code).findViewById(R.id.include_advice_tv_name))).setText("邮编");
        etCode = (EditText) findViewById(R.id.complaint_code).findViewById(R.id.include_advice_et_content);
        // The keyboard is limited to numbers, but the six-digit rule is still enforced by isCode.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);

        ((TextView) (findViewById(R.id.complaint_addr).findViewById(R.id.include_advice_tv_name))).setText("通信地址");
        etAddr = (EditText) findViewById(R.id.complaint_addr).findViewById(R.id.include_advice_et_content);

        ((TextView) (findViewById(R.id.complaint_phone).findViewById(R.id.include_advice_tv_name))).setText("联系电话");
        etPhone = (EditText) findViewById(R.id.complaint_phone).findViewById(R.id.include_advice_et_content);
        // Phone keyboard only; checkData still requires the mobile pattern.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        ((TextView) (findViewById(R.id.complaint_email).findViewById(R.id.include_advice_tv_name))).setText("电子邮件");
        etEmail = (EditText) findViewById(R.id.complaint_email).findViewById(R.id.include_advice_et_content);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        ((TextView) (findViewById(R.id.complaint_company_name).findViewById(R.id.include_advice_tv_name))).setText("单位（导游）名称");
        findViewById(R.id.complaint_company_name).findViewById(R.id.include_advice_tv_must).setVisibility(View.GONE);
        etCompanyName = (EditText) findViewById(R.id.complaint_company_name).findViewById(R.id.include_advice_et_content);

        ((TextView) (findViewById(R.id.complaint_company_phone).findViewById(R.id.include_advice_tv_name))).setText("电话号码（导游证号）");
        findViewById(R.id.complaint_company_phone).findViewById(R.id.include_advice_tv_must).setVisibility(View.GONE);
        etCompanyPhone = (EditText) findViewById(R.id.complaint_company_phone).findViewById(R.id.include_advice_et_content);
        etCompanyPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        ((TextView) (findViewById(R.id.complaint_company_addr).findViewById(R.id.include_advice_tv_name))).setText("公司地址（所属公司）");
        findViewById(R.id.complaint_company_addr).findViewById(R.id.include_advice_tv_must).setVisibility(View.GONE);
        etCompanyAddr = (EditText) findViewById(R.id.complaint_company_addr).findViewById(R.id.include_advice_et_content);

        ((TextView) (findViewById(R.id.complaint_title).findViewById(R.id.include_advice_tv_name))).setText("投诉举报标题");
        etComplaintTitle = (EditText) findViewById(R.id.complaint_title).findViewById(R.id.include_advice_et_content);

        //投诉内容与索赔诉求输入框
        etContent = ((EditText) findViewById(R.id.complaint_et_content));
        etRequest = ((EditText) findViewById(R.id.complaint_et_request));

        //四个单选按钮组
        rgGender = (RadioGroup) findViewById(R.id.complaint_rg_gender);
        // Registering this activity means a change in any of the groups lands in onCheckedChanged,
        // which tells them apart by group id.
        rgGender.setOnCheckedChangeListener(this);

        rgRelationShip = (RadioGroup) findViewById(R.id.complaint_rg_relationShip);
        rgRelationShip.setOnCheckedChangeListener(this);

        rgArea = (RadioGroup) findViewById(R.id.complaint_rg_area);
        rgArea.setOnCheckedChangeListener(this);

        rgObject = (RadioGroup) findViewById(R.id.complaint_rg_object);
        rgObject.setOnCheckedChangeListener(this);

    }

    /**
     * Submits the form. All inputs are read first because checkData works on the str fields, not
     * on the views.
     */
    public void onClick(View v) {

        //数据提交
        strName = etName.getText().toString();
        strContact = etRelate.getText().toString();
        strAge = etAge.getText().toString();
        strCode = etCode.getText().toString();
        strAddr = etAddr.getText().toString();
        strPhone = etPhone.getText().toString();
        strEmail = etEmail.getText().toString();

        strCompanyName = etCompanyName.getText().toString();
        strCompanyPhone = etCompanyPhone.getText().toString();
        strCompanyAddr = etCompanyAddr.getText().toString();

        strTitle = etComplaintTitle.getText().toString();
        strContent = etContent.getText().toString();
        strRequest = etRequest.getText().toString();

        go = false;
        go = checkData();
        if (go) {
            //百度统计自定义事件
            StatService.onEvent(ComplaintSuggestActivity.this, "adviceCity_" + city, "pass", 1);
            try {
                json = new JSONObject();

                json.put("name", strName);
                json.put("sex", sex);
                json.put("linkman", strContact);
                json.put("relation", relationShip);
                json.put("age", strAge);
                json.put("nationality", area);
                json.put("postcode", strCode);
                json.put("address", strAddr);
                json.put("telephone", strPhone);
                json.put("email", strEmail);
                // The company fields and the resource code are optional keys, each added only when
                // non-empty. A submission that passed with typed company fields and no pick
                // therefore carries no resourceCode.
                if (HelpUtils.isnotNull(strCompanyName)) {
                    json.put("unitname", strCompanyName);
                }
                if (HelpUtils.isnotNull(strCompanyPhone)) {
                    json.put("unitphone", strCompanyPhone);
                }
                if (HelpUtils.isnotNull(strCompanyAddr)) {
                    json.put("unitaddress", strCompanyAddr);
                }
                if (HelpUtils.isnotNull(strResourceCode)) {
                    json.put("resourceCode", strResourceCode);
                }
                json.put("content", strContent);
                json.put("comrequest", strRequest);

                // Ids 0 and 2 are LawGuide and LawLead. Their name and licence number come from
                // the picker's shared map, once something has been picked.
                if ((object == 0 || 2 == object) && ComplaintObjectActivity.map != null) {//投诉的是导游或导游领队，传入导游名称，导游证号
                    json.put("guideName", ComplaintObjectActivity.map.get("name"));
                    json.put("guideID", ComplaintObjectActivity.map.get("identification"));// 如果投诉的是导游，传入导游证号
                }

                // The object code is sent whether or not the picker was used. For id 102 it is Qt.
                json.put("comobject.code", strObject);
                json.put("region.id", city);
                json.put("title", strTitle);
                json.put("sourse", 3);

                // Putting at index 0 replaces any earlier entry, so repeated submits still send
                // one complaint.
                array.put(0, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(array.toString());
            // The array string, for example [{"name":"...","sex":0,...}], is what commitAdvice
            // receives.
            RequestData.commitAdvice(this, array.toString());
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it, so
     * the user sees one problem at a time. It returns true only when all of these hold: the
     * required fields are filled, the postcode, phone and email match their patterns, and the
     * title is present. On top of that, either a picked resource code exists or all three company
     * fields are filled. Age is only checked for being non-empty.
     */
    public boolean checkData() {
        if (HelpUtils.isnotNull(strName)) {
            if (HelpUtils.isnotNull(strContact)) {
                if (HelpUtils.isnotNull(strAge)) {
                    if (HelpUtils.isnotNull(strCode)) {
                        if (isCode(strCode)) {
                            if (HelpUtils.isnotNull(strAddr)) {
                                if (HelpUtils.isnotNull(strPhone)) {
                                    if (isMobile(strPhone)) {
                                        if (HelpUtils.isnotNull(strEmail)) {
                                            if (isEmail(strEmail)) {
                                                if (HelpUtils.isnotNull(strTitle)) {
                                                    // A picker result alone meets the object
                                                    // requirement. Without one, all three company fields
                                                    // must be typed by hand, for example after choosing
                                                    // id 102 and entering a name, phone and address.
                                                    if (HelpUtils.isnotNull(strResourceCode)) {
                                                        go = true;
                                                    } else if (HelpUtils.isnotNull(strCompanyName)
                                                            && HelpUtils.isnotNull(strCompanyPhone)
                                                            && HelpUtils.isnotNull(strCompanyAddr)) {
                                                        go = true;
                                                    } else {
                                                        ShowToast.showText("请选择您要投诉的对象");
                                                    }
                                                } else {
                                                    ShowToast.showText("投诉举报标题为必填项");
                                                }
                                            } else {
                                                ShowToast.showText("电子邮件格式不正确");
                                            }
                                        } else {
                                            ShowToast.showText("电子邮件为必填项");
                                        }
                                    } else {
                                        ShowToast.showText("联系电话格式不正确");
                                    }
                                } else {
                                    ShowToast.showText("联系电话为必填项");
                                }
                            } else {
                                ShowToast.showText("通信地址为必填项");
                            }
                        } else {
                            ShowToast.showText("邮编格式不正确");
                        }
                    } else {
                        ShowToast.showText("邮编为必填项");
                    }
                } else {
                    ShowToast.showText("年龄为必填项");
                }
            } else {
                ShowToast.showText("联系人为必填项");
            }
        } else {
            ShowToast.showText("投诉举报人为必填项");
        }

        return go;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.complaint_rg_gender:
                // Gender is sent as the raw checked id.
                sex = checkedId;
                break;
            case R.id.complaint_rg_relationShip:
                // Ids 0, 1 and 2 become 1, 2 and 3, id 100 becomes 4, and any other id becomes 5.
                // For example, checkedId 2 gives relationShip 3.
                if (checkedId == 100) {
                    relationShip = 4;
                } else if (checkedId == 1 || checkedId == 2 || checkedId == 0) {
                    relationShip = checkedId + 1;
                } else {
                    relationShip = 5;
                }
                break;
            case R.id.complaint_rg_area:
                // Nationality is the id plus one. For example, id 0 gives area 1, which is the
                // same as the default.
                area = checkedId + 1;
                break;
            case R.id.complaint_rg_object:
                object = checkedId;
                // Id 102, like any unlisted id, falls through to Qt. It is also the one choice
                // that skips the picker below.
                strObject = checkedId == 0 ? "LawGuide" : (checkedId == 1 ? "LawHotel" : (checkedId == 2 ? "LawLead" : (checkedId == 100 ? "LawTravel" : (checkedId == 101 ? "LawScenery" : "Qt"))));
                // Every other choice opens the picker with the object id as type and the city as
                // region. The picked entry comes back through the static map read in onResume.
                if (object != 102) {
                    Bundle ob = new Bundle();
                    ob.putInt("type", object);
                    ob.putString("region", city);
                    PhoneUtils.hrefActivity(this, new ComplaintObjectActivity(), ob, 0);
                } else {
                    // For id 102 the user has to type the company fields, since checkData then
                    // needs all three of them.
                    ShowToast.showText("请填写下列相关信息");
                }
                break;
        }
    }

    /***** 正则表达式判断 *****/
    /**
     * 邮政编码
     */
    public boolean isCode(String Code) {
        // Compiles the pattern on each call. matches() requires the whole string to fit, so
        // leading or trailing spaces fail.
        Pattern p = Pattern.compile(CodeMatcher);
        Matcher m = p.matcher(Code);
        return m.matches();
    }

    /**
     * 手机号码
     */
    public boolean isMobile(String mobile) {
        // Same whole-string rule, so 13812345678 followed by a space is rejected.
        Pattern p = Pattern.compile(MobileMatcher);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 固定电话
     */
    public boolean isPhone(String Phone) {
        Pattern p = Pattern.compile(PhoneMatcher);
        Matcher m = p.matcher(Phone);
        return m.matches();
    }

    /**
     * 电子邮箱
     */
    public boolean isEmail(String Email) {
        // The whole address must match, so text around it is rejected.
        Pattern p = Pattern.compile(EmailMatcher);
        Matcher m = p.matcher(Email);
        return m.matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ComplaintObjectActivity.map != null) {
            info = ComplaintObjectActivity.map;
            // A missing name writes placeholder text instead of leaving the field empty, and that
            // text also satisfies the company-name check.
            etCompanyName.setText(HelpUtils.isnotNull(info.get("name")) ? info.get("name") + "" : "暂无");
            if (HelpUtils.isnotNull(info.get("phone")) || HelpUtils.isnotNull(info.get("identification"))) {
                // phone wins over identification. If neither is filled, the field keeps its
                // current text.
                etCompanyPhone.setText(HelpUtils.isnotNull(info.get("phone")) ? info.get("phone") + "" : info.get("identification") + "");
            }
            if (HelpUtils.isnotNull(info.get("address")) || HelpUtils.isnotNull(info.get("company"))) {
                // address wins over company, with the same rule of keeping the current text when
                // both are empty.
                etCompanyAddr.setText(HelpUtils.isnotNull(info.get("address")) ? info.get("address") + "" : info.get("company") + "");
            }
            if (HelpUtils.isnotNull(info.get("id")) || HelpUtils.isnotNull(info.get("resourcecode"))) {
                // resourcecode wins over id. This value lets checkData pass without typed company
                // fields and is sent as resourceCode.
                strResourceCode = HelpUtils.isnotNull(info.get("resourcecode")) ? info.get("resourcecode") + "" : info.get("id") + "";
            }
        }
    }
}

/*
 * Collects invoice details for one order and posts an invoice application. On start it builds the
 * two delivery kinds, loads the province, city and district tree from the province.json asset into
 * three index-aligned lists, wires the header-type tabs, and asks the server for the last-used
 * invoice to prefill the form. Clicks open a delivery-kind picker or a region picker; their
 * choices land in sendTypeCode and the city text. The confirm button validates the form and posts
 * everything under request code 66336, and the replies come back through onNetSuccess and
 * onNetError, told apart by request code.
 */
package com.fenvenor.yhdc.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import builder.PickerBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.InvoiceOnceBean;
import com.fenvenor.yhdc.bean.JsonBean;
import com.fenvenor.yhdc.bean.SendTypeBean;

import listener.OnPickerSelectListener;
import listener.PickerLayoutListener;

import picker.CourseFilterDropdown;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

public class InvoiceApplyActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.send_type)
    TextView sendType;
    @BindView(R.id.invoice_name)
    EditText invoiceName;
    @BindView(R.id.invoice_number)
    EditText invoiceNumber;
    @BindView(R.id.ll_invoice_number)
    LinearLayout llInvoiceNumber;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.delivery_address)
    EditText deliveryAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;


    /**
     * Read from the "orxder_id" extra; it is null when the intent has no such key, and it is sent
     * in the application exactly as read.
     */
    String orderId;
    List<SendTypeBean> sendTypes = new ArrayList<>();
    int sendTypeCode = 1;////1：电发发票 2：纸质发票
    /**
     * Set by the tab listener to 1 for the first tab and 2 for any other. It starts at 1 because
     * the listener fires only when the tab changes, so the first tab's value must already be in
     * place.
     */
    int invoiceType = 1;//发票抬头类型

    @Override
    public void initViewData() {
        orderId = getIntent().getStringExtra("orxder_id");
        // Both pickers read these lists directly, so they are filled before any click can open a
        // picker.
        initSendTypes();
        initAddressData();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first tab shows the invoice number row; the number field's text is
                // still sent when the row is hidden.
                if (tab.getPosition() == 0) {
                    llInvoiceNumber.setVisibility(View.VISIBLE);
                    invoiceType = 1;
                } else {
                    llInvoiceNumber.setVisibility(View.GONE);
                    invoiceType = 2;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        loadInvoiceInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_calculate;
    }

    @OnClick({R.id.iv_back, R.id.send_type, R.id.city, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                submitInvoice();
                break;
            case R.id.send_type:
                showSendTypePicker();
                break;
            case R.id.city:
                showCityPicker();
                break;
        }
    }

    /**
     * The checks run in the order title, mobile, email, and the first empty one shows a toast and
     * stops the submit; only emptiness is checked, not format.
     */
    void submitInvoice() {
        if (StringUtil.isEmpty(invoiceName.getText().toString())) {
            ToastUtil.showLong("请输入发票抬头");
            return;
        }
        if (StringUtil.isEmpty(mobile.getText().toString())) {
            ToastUtil.showLong("请输入手机号");
            return;
        }
        if (StringUtil.isEmpty(invoiceName.getText().toString())) {
            ToastUtil.showLong("请填写发票抬头");
            return;
        }
        if (StringUtil.isEmpty(email.getText().toString())) {
            ToastUtil.showLong("请输入邮箱");
            return;
        }
        // City text and delivery address are joined with no separator, so a city label "AB" and an
        // address "12 Road" become "AB12 Road". This pair and the invoice number are sent whatever
        // the delivery kind or header tab.
        RequestManager.getInstance().post(66336, RequestParamsFactory.invoiceApplyParams(orderId, invoiceName.getText().toString(), invoiceNumber.getText().toString(), mobile.getText().toString(), email.getText().toString(), city.getText().toString() + deliveryAddress.getText().toString(), invoiceType, sendTypeCode), this);
    }

    /**
     * List order fixes the picker positions: index 0 is the electronic kind (send_type 1) and
     * index 1 the paper kind (send_type 2), and onOptionsSelect reads them back by index.
     */
    void initSendTypes() {
        SendTypeBean sendTypeBean = new SendTypeBean();
        sendTypeBean.name = "电子发票";
        sendTypeBean.send_type = 1;
        sendTypes.add(sendTypeBean);
        sendTypeBean = new SendTypeBean();
        sendTypeBean.name = "纸质发票";
        sendTypeBean.send_type = 2;
        sendTypes.add(sendTypeBean);

    }

    void loadInvoiceInfo() {
        // Request code 66329 fetches the last-used invoice for the prefill; onNetError shows no
        // message for this request.
        RequestManager.getInstance().post(66329, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().invoice_once), this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // A failed prefill stays silent and leaves the form empty; a failure of any other request
        // code shows the server message.
        if (error.requestCode != 66329) {
            ToastUtil.showLong(error.message);
        }
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        switch (event.requestCode) {
            case 66336: // invoice apply
                // On a successful application the server message is shown and the screen closes.
                ToastUtil.showLong(event.message);
                finish();
                break;
            case 66329: // last used invoice info
                InvoiceOnceBean invoiceOnceBean = JsonUtils.getGson().fromJson(event.result, InvoiceOnceBean.class);
                // Null values become empty text. When the reply holds no invoice, the form keeps
                // whatever is already in it.
                if (invoiceOnceBean.invoice != null) {
                    invoiceName.setText(invoiceOnceBean.invoice.invoice_name == null ? "" : invoiceOnceBean.invoice.invoice_name);
                    invoiceNumber.setText(invoiceOnceBean.invoice.invoice_number == null ? "" : invoiceOnceBean.invoice.invoice_number);
                    mobile.setText(invoiceOnceBean.invoice.mobile == null ? "" : invoiceOnceBean.invoice.mobile);
                    email.setText(invoiceOnceBean.invoice.email == null ? "" : invoiceOnceBean.invoice.email);
                }
                break;
        }
    }

    /**
     * Kept as a field so the cancel and confirm listeners made inside customLayout can reach the
     * picker; they read it at click time, after build() has returned and the assignment is done.
     */
    CourseFilterDropdown sendTypePicker;

    void showSendTypePicker() {
        sendTypePicker =
                new PickerBuilder(this, new OnPickerSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        sendType.setText(sendTypes.get(options1).name);
                        sendTypeCode = sendTypes.get(options1).send_type;
                        // Electronic delivery (code 1) hides the address row; any other code shows
                        // it.
                        llAddress.setVisibility(sendTypeCode == 1 ? View.GONE : View.VISIBLE);
                    }
                })
                        .setLayoutRes(R.layout.dropdown_layout_custom, new PickerLayoutListener() {
                            @Override
                            public void customLayout(View dropdownPickerLayout) {
                                TextView title = dropdownPickerLayout.findViewById(R.id.title);
                                TextView tvOk = dropdownPickerLayout.findViewById(R.id.tv_confirm);
                                TextView tvCancel = dropdownPickerLayout.findViewById(R.id.tv_cancel);
                                title.setText("请选择发票类型");
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sendTypePicker.dismiss();
                                    }
                                });
                                tvOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sendTypePicker.returnData();
                                        sendTypePicker.dismiss();
                                    }
                                });
                            }
                        })
                        .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                        .build();
        // A new picker is built on every tap, so nothing chosen in an earlier opening carries over
        // to the picker itself.
        sendTypePicker.setPicker(sendTypes);
        sendTypePicker.show();
    }

    void showCityPicker() {
        OnPickerSelectListener pickerListener = new OnPickerSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // Each level falls back to an empty string when its list is empty, so an
                // unreadable asset gives empty text rather than an index error. For example,
                // indices 0, 1, 2 give the first province's name, its second city and that city's
                // third district, joined with no separator.
                String province = provinces.size() > 0 ?
                        provinces.get(option1).getPickerViewText() : "";
                String cityName = cities.size() > 0 && cities.get(option1).size() > 0 ?
                        cities.get(option1).get(option2) : "";
                String district = cities.size() > 0 && areas.get(option1).size() > 0 && areas.get(option1).get(option2).size() > 0 ?
                        areas.get(option1).get(option2).get(option3) : "";
                city.setText(province + cityName + district);
            }
        };

        CourseFilterDropdown cityPicker = new PickerBuilder(this, pickerListener)
                .setTitleText("城市选择")
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setContentTextSize(20)
                .build();
        cityPicker.setPicker(provinces, cities, areas);
        cityPicker.show();
    }


    //解析数据
    public ArrayList<JsonBean> parseProvinces(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        // Any exception ends parsing, whether from invalid JSON or from a non-object element,
        // since optJSONObject then returns null. The entries parsed so far are returned, so an
        // empty or broken file gives an empty list.
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    private List<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    /**
     * Builds cities and areas index-aligned with provinces: cities.get(i) names the cities of
     * province i, and areas.get(i).get(c) lists the districts of city c in that province, which is
     * the shape setPicker(provinces, cities, areas) takes. The lists are never cleared, so calling
     * this a second time would append duplicate rows.
     */
    private void initAddressData() {
        provinces = parseProvinces(readAssetFile(this, "province.json"));
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                cityNames.add(provinces.get(i).getCityList().get(c).getName());
                ArrayList<String> districts = new ArrayList<>();
                // The districts are copied into a fresh list rather than sharing the list that
                // getArea() returns.
                districts.addAll(provinces.get(i).getCityList().get(c).getArea());
                areaList.add(districts);
            }
            cities.add(cityNames);
            areas.add(areaList);
        }
    }

    /**
     * Lines are joined without line breaks, which JSON tolerates. On an IOException whatever was
     * read so far is returned, possibly an empty string, and parseProvinces turns that into an
     * empty list.
     */
    public String readAssetFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}

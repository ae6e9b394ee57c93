/*
 * Shows and edits the signed-in user's profile and password on two tabs. Opening the screen posts
 * request 66305 for the user record; its reply fills the form and then fetches the region list
 * (66820). From that list, cities keeps the cities matching the user's current city, and counties
 * keeps that city's counties. The city and county pickers choose from those lists, and the update
 * and password buttons check input before posting 66306 and 66307. Replies route through
 * onNetSuccess by request code, and every network error shows its message as a toast.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.AppLoginBean;
import com.fenvenor.yhdc.bean.RegisterAreaCityBean;
import com.fenvenor.yhdc.bean.RegisterAreaListBean;
import com.fenvenor.yhdc.bean.RegisterAreaProvinceBean;

import builder.PickerBuilder;
import listener.OnPickerSelectListener;
import listener.PickerLayoutListener;

import picker.CourseFilterDropdown;

import java.util.ArrayList;
import java.util.List;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

public class MyInfoActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.et_realname)
    EditText etRealname;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.et_accounting)
    EditText etAccounting;
    @BindView(R.id.et_mobile)
    TextView etMobile;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_county)
    TextView tvCounty;
    @BindView(R.id.tv_user_update)
    TextView tvUserUpdate;
    @BindView(R.id.my_info)
    ScrollView myInfo;
    @BindView(R.id.et_original)
    EditText etOriginal;
    @BindView(R.id.et_passwd)
    EditText etPasswd;
    @BindView(R.id.et_repasswd)
    EditText etRepasswd;
    @BindView(R.id.tv_user_passwd)
    TextView tvUserPasswd;
    @BindView(R.id.ll_pw)
    LinearLayout llPw;

    /**
     * Shared by both pickers: each show call replaces it, and the button listeners inside read
     * this field, so they act on whichever picker was built last.
     */
    CourseFilterDropdown pickerView;
    /**
     * Filled by the 66305 reply. The 66820 handler reads userInfo.user.city, and the request chain
     * makes sure that reply has already arrived.
     */
    AppLoginBean userInfo;
    /**
     * Holds only cities whose name equals the user's current city, not the full region list.
     */
    List<RegisterAreaCityBean> cities = new ArrayList<>();
    /**
     * Counties of the matched or last chosen city. The list is replaced whenever a city is chosen.
     */
    List<RegisterAreaCityBean.CountyBean> counties = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    void showCityPicker() {
        pickerView = new PickerBuilder(MyInfoActivity.this, new OnPickerSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes cities. Choosing a city replaces counties with its county list,
                // so the county picker offers only that city's areas.
                tvCity.setText(cities.get(options1).name);
                // removeAll with the list itself empties it.
                counties.removeAll(counties);
                counties.addAll(cities.get(options1).county);

            }
        }).setLayoutRes(R.layout.pickerview_options, new PickerLayoutListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = v.findViewById(R.id.title);
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);

                tvTitle.setText("请选择城市");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit passes the current choice to onOptionsSelect through returnData
                        // before closing. Cancel closes without it, so the labels change only on
                        // submit.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
            }
        }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content)).build();
        // Only the first option column is filled, so the listener reads only options1.
        pickerView.setPicker(cities);
        pickerView.show();
    }

    void showCountyPicker() {
        pickerView = new PickerBuilder(MyInfoActivity.this, new OnPickerSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes counties as it stood when this picker was built.
                tvCounty.setText(counties.get(options1).name);

            }
        }).setLayoutRes(R.layout.pickerview_options, new PickerLayoutListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = v.findViewById(R.id.title);
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);

                tvTitle.setText("请选择区域");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
            }
        }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pickerView.setPicker(counties);
        pickerView.show();
    }

    @Override
    public void initViewData() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the profile form and hides the password form; any other tab does the
                // reverse.
                myInfo.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                llPw.setVisibility(tab.getPosition() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        RequestManager.getInstance().post(66305,
                RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().user), this);

    }

    @Override
    public void onNetError(ResultError resultError) {
        super.onNetError(resultError);
        ToastUtil.showLong(resultError.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        switch (event.requestCode) {
            case 66305:
                // The mobile number goes into a TextView, so it is shown but not editable, and the
                // update request does not send it.
                userInfo = JsonUtils.getGson().fromJson(event.result, AppLoginBean.class);
                etRealname.setText(userInfo.user.realname);
                etIdcard.setText(userInfo.user.idcard);
                etMobile.setText(userInfo.user.mobile);
                etEmail.setText(userInfo.user.email);
                etCompany.setText(userInfo.user.company);
                tvCity.setText(userInfo.user.city);
                tvCounty.setText(userInfo.user.county);

                // The region list is fetched only after the user record, because matching needs
                // userInfo.user.city.
                RequestManager.getInstance().get(66820,
                        RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().register_area), this);
                break;
            case 66307:
                //pref中存的密码同步改变
                sharedPreUtil.saveString("user_password", etRepasswd.getText().toString());
                finish();
                break;
            case 66820:
                //查出当前选中的城市对应的区域
                RegisterAreaListBean areaBean = JsonUtils.getGson().fromJson(event.result, RegisterAreaListBean.class);
                // Every province is scanned. Each city named like the user's is added to cities
                // and replaces counties with its own counties, so with two same-named cities,
                // cities holds both and counties ends up with the last one's.
                for (RegisterAreaProvinceBean province : areaBean.register_area) {
                    for (RegisterAreaCityBean city : province.city) {
                        // A user city missing from the list leaves both lists empty, and the
                        // pickers then only show the no-data toast.
                        if (city.name.equals(userInfo.user.city)) {
                            cities.add(city);
                            counties.removeAll(counties);
                            counties.addAll(city.county);
                        }
                    }
                }
                break;
        }
    }

    @OnClick({R.id.back, R.id.tv_user_update, R.id.tv_user_passwd,
            R.id.tv_city, R.id.tv_county})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_city:
                // Pickers open only when there is data, and both lists stay empty until the 66820
                // reply arrives.
                if (cities != null && cities.size() > 0) {
                    showCityPicker();
                } else {
                    ToastUtil.showShort("暂无可选择城市");
                }
                break;
            case R.id.tv_county:
                if (counties != null && counties.size() > 0) {
                    showCountyPicker();
                } else {
                    ToastUtil.showShort("暂无可选择区域");
                }
                break;
            case R.id.tv_user_update:
                // Only the real name is required; the other fields are sent as typed, empty or
                // not.
                if (StringUtil.isEmpty(etRealname.getText().toString())) {
                    ToastUtil.showLong("请输入姓名");
                    break;
                }
                // 66306 has no success case in onNetSuccess, so the screen stays open after an
                // update.
                RequestManager.getInstance().post(66306,
                        RequestParamsFactory.userUpdateParams(
                                etRealname.getText().toString(),
                                etIdcard.getText().toString(),
                                etAccounting.getText().toString(),
                                tvCity.getText().toString(),
                                tvCounty.getText().toString(),
                                etCompany.getText().toString(),
                                etEmail.getText().toString()), this);

                break;
            case R.id.tv_user_passwd:
                // Checks run in order and stop at the first failure: original, new and confirm
                // must be non-empty, then new must equal confirm. For example, "abc123" and
                // "abc124" show the mismatch toast, and nothing is sent.
                if (StringUtil.isEmpty(etOriginal.getText().toString())) {
                    ToastUtil.showLong("请输入原密码");
                    break;
                }
                if (StringUtil.isEmpty(etPasswd.getText().toString())) {
                    ToastUtil.showLong("请输入新密码");
                    break;
                }
                if (StringUtil.isEmpty(etRepasswd.getText().toString())) {
                    ToastUtil.showLong("新输入确认新密码");
                    break;
                }
                if (!etPasswd.getText().toString().equals(etRepasswd.getText().toString())) {
                    ToastUtil.showLong("两次新密码不一样");
                    break;
                }

                // Both the new and confirm values are sent, even though they are equal by this
                // point.
                RequestManager.getInstance().post(66307,
                        RequestParamsFactory.userPasswordParams(etOriginal.getText().toString(),//原密码
                                etPasswd.getText().toString(),//新密码
                                etRepasswd.getText().toString()), this);
                break;
        }
    }
}

/*
 * Binds MyInfoActivity's annotated fields to views in its layout and routes clicks on the back,
 * city, county, update and password views to onViewClicked. The constructor looks up each view by
 * id and casts it to the field's type. The clickable ones are also kept in private fields so
 * unbind can detach their listeners later. unbind clears the activity's view fields and these
 * listeners, then defers to the base binding, and it can succeed only once.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class MyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyInfoActivity target;

    private View viewBack;

    private View viewCity;

    private View viewCounty;

    private View viewUserPasswd;

    private View viewUserUpdate;

    @UiThread
    public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
        // The base binding handles the parent class's views first.
        super(target, source);

        this.target = target;

        View view;
        // A missing view, or one of another type, raises an error naming the field, so a layout
        // change that drops or retypes an id fails at bind time.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.etRealname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'etRealname'", EditText.class);
        target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
        target.etAccounting = Utils.findRequiredViewAsType(source, R.id.et_accounting, "field 'etAccounting'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", TextView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
        // A view that is both a field and a click target is found once, cast, kept in a holder
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        viewCity = view;
        // The debouncing listener drops a repeat click that comes in before the previous one has
        // been handled, so a double tap does not send a request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_county, "field 'tvCounty' and method 'onViewClicked'");
        target.tvCounty = Utils.castView(view, R.id.tv_county, "field 'tvCounty'", TextView.class);
        viewCounty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_update, "field 'tvUserUpdate' and method 'onViewClicked'");
        target.tvUserUpdate = Utils.castView(view, R.id.tv_user_update, "field 'tvUserUpdate'", TextView.class);
        viewUserUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.myInfo = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'myInfo'", ScrollView.class);
        target.etOriginal = Utils.findRequiredViewAsType(source, R.id.et_original, "field 'etOriginal'", EditText.class);
        target.etPasswd = Utils.findRequiredViewAsType(source, R.id.et_passwd, "field 'etPasswd'", EditText.class);
        target.etRepasswd = Utils.findRequiredViewAsType(source, R.id.et_repasswd, "field 'etRepasswd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_user_passwd, "field 'tvUserPasswd' and method 'onViewClicked'");
        target.tvUserPasswd = Utils.castView(view, R.id.tv_user_passwd, "field 'tvUserPasswd'", TextView.class);
        viewUserPasswd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPw = Utils.findRequiredViewAsType(source, R.id.ll_pw, "field 'llPw'", LinearLayout.class);
        // back has no field in the activity; it is kept here only so its listener can be removed
        // in unbind.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.etRealname = null;
        target.etIdcard = null;
        target.etAccounting = null;
        target.etMobile = null;
        target.etEmail = null;
        target.etCompany = null;
        target.tvCity = null;
        target.tvCounty = null;
        target.tvUserUpdate = null;
        target.myInfo = null;
        target.etOriginal = null;
        target.etPasswd = null;
        target.etRepasswd = null;
        target.tvUserPasswd = null;
        target.llPw = null;

        // Listeners are removed so the views no longer hold a path back to the activity.
        viewCity.setOnClickListener(null);
        viewCity = null;
        viewCounty.setOnClickListener(null);
        viewCounty = null;
        viewUserUpdate.setOnClickListener(null);
        viewUserUpdate = null;
        viewUserPasswd.setOnClickListener(null);
        viewUserPasswd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        // Parent bindings are released last.
        super.unbind();
    }
}

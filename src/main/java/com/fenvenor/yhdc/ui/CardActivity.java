/*
 * Activates a learning card. The activate click checks that the card number and password are both
 * non-empty, then posts them under request id 66327 with this activity as the callback. On
 * success, the JSON reply is parsed into a CardBean, the typed credentials are put on it, and it
 * is handed to CardTrainingActivity. On failure, the error message is shown as a toast.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CardBean;

import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

/**
 * @描述 学习卡激活
 */

public class CardActivity extends BaseActivity {

    @BindView(R.id.card_no)
    EditText cardNo;
    @BindView(R.id.card_passwd)
    EditText cardPasswd;

    @Override
    public int getLayoutId() {

        return R.layout.activity_card;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        ToastUtil.showLong(error.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        CardBean bean =  JsonUtils.getGson().fromJson(event.result, CardBean.class);
        // The number and password are read from the inputs again when the reply arrives, so the
        // bean carries whatever the fields hold at that moment; CardTrainingActivity later resends
        // these values.
        bean.card_no = cardNo.getText().toString();
        bean.passwd = cardPasswd.getText().toString();
        Intent intent = new Intent(this, CardTrainingActivity.class);
        // Passed as a Serializable extra under the key "card", the key CardTrainingActivity reads
        // it back from.
        intent.putExtra("card",bean);
        startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.tv_card_active})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_card_active:
                String card_no = cardNo.getText().toString();
                String card_passwd = cardPasswd.getText().toString();
                // The number is checked before the password, so only the first missing field gets
                // a toast, and no request is sent.
                if (StringUtil.isEmpty(card_no)) {
                    ToastUtil.showLong( "请输入学习卡卡号");
                    return;
                }
                if (StringUtil.isEmpty(card_passwd)) {
                    ToastUtil.showLong( "请输入学习卡密码");
                    return;
                }
                RequestManager.getInstance().post(66327, RequestParamsFactory.cardLoginParams(card_no,card_passwd),this);
                break;
        }
    }
}

package event;

import com.fenvenor.yhdc.bean.GoodsListBean;

/** Credits were typed for a goods item. */
public class CreditInputEvent {
    public final GoodsListBean.GoodsBean goods;
    public final String credit;

    public CreditInputEvent(GoodsListBean.GoodsBean goods, String credit) {
        this.goods = goods;
        this.credit = credit;
    }
}

package event;

import com.fenvenor.yhdc.bean.GoodsListBean;

/** A goods item was toggled for buying. */
public class GoodsBuyEvent {
    public final GoodsListBean.GoodsBean goods;

    public GoodsBuyEvent(GoodsListBean.GoodsBean goods) {
        this.goods = goods;
    }
}

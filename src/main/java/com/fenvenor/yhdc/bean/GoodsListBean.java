package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Goods for sale: goods_type 1 has a fixed price, 2 is bought per credit typed in.
 */
public class GoodsListBean {
    public List<GoodsBean> goods;

    public static class GoodsBean {
        public String id;
        public String goods_name;
        public String price;
        public int goods_type;
        public int buy_status;
        public int level;
        public boolean isSelected;
        public String inputCredit;
    }
}

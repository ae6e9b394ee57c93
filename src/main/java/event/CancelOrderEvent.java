package event;

import com.fenvenor.yhdc.bean.OrderBean;

/** The user asked to cancel this order. */
public class CancelOrderEvent {
    public final OrderBean.OrxdersBean order;

    public CancelOrderEvent(OrderBean.OrxdersBean order) {
        this.order = order;
    }
}

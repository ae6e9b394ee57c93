package event;

import com.fenvenor.yhdc.bean.CardBean;

/** A training was tapped in the study-card training list. */
public class CardGoodsEditEvent {
    public final CardBean.TrainingsBean training;

    public CardGoodsEditEvent(CardBean.TrainingsBean training) {
        this.training = training;
    }
}

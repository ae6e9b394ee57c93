package event;

import com.fenvenor.yhdc.bean.UserCreditBean;

/** The certificate of a completed training was asked for. */
public class TrainingCertificateEvent {
    public final UserCreditBean.TrainingsBean training;

    public TrainingCertificateEvent(UserCreditBean.TrainingsBean training) {
        this.training = training;
    }
}

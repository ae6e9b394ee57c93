/*
 * A failure event for NetListener.onNetError: a NetSuccessEvent carrying the request code and
 * message, plus an error code, which toString prints.
 */
package app.http;

public class ResultError extends NetSuccessEvent {
    public int errorCode;
    /**
     * This field hides the inherited requestCode. The constructor assigns it so that code reading
     * through a ResultError reference sees the value.
     */
    public int requestCode;

    public ResultError(int requestCode, String resultMessage, int errorCode) {
        super(requestCode, resultMessage);
        this.errorCode = errorCode;
        this.requestCode = requestCode;
    }

    @Override
    public String toString() {
        return "ResultError{" +
                "requestCode=" + requestCode +
                ", resultMessage='" + message + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}

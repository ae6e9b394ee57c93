package app.http;

import org.xutils.common.Callback;

/**
 * The result of one request, as RequestManager fills it: the request code the caller gave,
 * the response body, the server's message and the handle that cancels the transfer.
 */
public class NetSuccessEvent {
    public int requestCode;
    public String result;
    public String message;
    public Callback.Cancelable cancelable;

    public NetSuccessEvent(int requestCode, String message) {
        this.requestCode = requestCode;
        this.message = message;
    }
}

/*
 * A callback pair through which a request reports its parsed result or its failure.
 */
package app.http;

public interface NetListener {
    // 请求接口成功
    void onNetSuccess(NetSuccessEvent event);
    // 请求的错误
    void onNetError(ResultError event);
}

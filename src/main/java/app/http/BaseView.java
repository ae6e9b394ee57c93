package app.http;

/**
 * 基类 View 接口 实现此接口
 */
public interface BaseView extends NetListener {
    // 显示请求弹窗
    void showWaitingDialog();

    // 请求数据后 dismiss 请求弹窗
    void dismWaitingDialog();

    boolean isCallDestroy();

    // 页面布局资源 id
    int getLayoutId();

    // 初始化数据
    void initViewData();
}

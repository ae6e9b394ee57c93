/*
 * Sends the app's HTTP calls through one shared HttpManager and routes each outcome back to the
 * BaseView that started it. For each call, doRequest or sendRequest creates a ResultError, files
 * it under the view in a static map, and starts an asynchronous request. callSuccess and callError
 * first try to remove that entry and notify the view only if it was still there, so cancelRequests
 * for a view silences its pending calls. doRequest also checks connectivity, shows a waiting
 * dialog and hands the body to handleResponse, which picks success or error from return_code.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.BaseBean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.ui.JsonUtils;
import app.ui.Logger;
import app.ui.StringUtil;
import app.ui.ToastUtil;
import app.util.PrefsManager;

/**
 * http请求管理类
 */

public class RequestManager {

    /**
     * Created on first use by getInstance and kept for the life of the process. The static request
     * map and the network helpers work without it.
     */
    private static RequestManager instance;


    /**
     * 网络请求队列
     */
    private static Map<Object, List<NetSuccessEvent>> requestsByTag = new HashMap<Object, List<NetSuccessEvent>>();

    /**
     *  获取单例对象
     */
    public static RequestManager getInstance() {

        // 两次调用,提升效率
        if (instance == null) {
            // 单例对象初始化的时候加锁
            synchronized (RequestManager.class) {
                // Checked again under the lock because two threads can both pass the outer check
                // before either has assigned the instance. Without this second check, a second
                // RequestManager could be built.
                if (instance == null) {
                    instance = new RequestManager();

                }
            }
        }
        return instance;
    }


    /**
     * 添加请求到请求队列中
     *
     * @param tag   请求类型
     * @param request 请求
     */
    public static synchronized void addRequest(Object tag, NetSuccessEvent request) {
        // Lists are keyed by the calling view. An emptied list is dropped from the map, so a
        // view's list lasts while it has requests or until cancelRequests is called for it.
        List<NetSuccessEvent> list = requestsByTag.get(tag);
        if (list == null) {
            list = new ArrayList<NetSuccessEvent>();
            requestsByTag.put(tag, list);
        }
        // ArrayList.remove takes out one matching entry per call. A request added twice therefore
        // needs two removeRequest calls before its tag's list empties.
        list.add(request);
    }
    /**
     * 取消某个tag的所有请求,依次调用请求的cancel()方法,然后从Map中移除这个tag
     *
     * @param tag 请求类型
     */
    public static synchronized void cancelRequests(Object tag) {
        List<NetSuccessEvent> list = requestsByTag.get(tag);
        if (list == null)
            return;

        for (NetSuccessEvent request : list) {
            // cancelable is set only by doRequest, once its call has started. Entries that never
            // reached the network, and all entries from sendRequest, are skipped here. Removing
            // the tag still stops their results from reaching the view.
            if (request.cancelable != null)
                request.cancelable.cancel();
        }
        // With the tag gone, a late callSuccess or callError for any of these requests finds
        // nothing to remove and returns without calling the view.
        requestsByTag.remove(tag);
    }

        /**
         * 是否有网络
         */
        public static boolean isNetworkAvailable() {
            // Available means getNetworkType returned 1 or 2. An active connection of any other
            // type counts as none.
            return getNetworkType() != 0;
        }

        /**
         * 获取网络类型
         *
         * @return 0：无网络 1:WIFI 2：移动网络
         */
        public static int getNetworkType() {
            // Starts at 0 and stays 0 when there is no active network or its type is neither Wi-Fi
            // nor mobile.
            int netType = 0;
            Context context = MyApplication.getAppContext();
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result from getActiveNetworkInfo means no network is active.
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null) {
                return netType;
            } else {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Every subtype branch below, roaming or not, sets 2, so any mobile connection
                    // reports 2.
                    int nSubType = info.getSubtype();
                    TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming()) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                            || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming()) {
                        netType = 2;
                    } else {
                        netType = 2;
                    }
                }

            }
            return netType;
        }

        /**
         * 移动网络下是否禁止下载
         *
         * @return true：禁止, false:不禁止
         */
        public static boolean isMobileDownloadBlocked() {
            PrefsManager settingsManager = PrefsManager.getInstance();
            boolean mobileDownloadAllowed = false;
            // When PrefsManager has no instance, the setting counts as off, so a mobile connection
            // then blocks downloads.
            if (settingsManager != null) {
                mobileDownloadAllowed = settingsManager.isMobileDownload();
            }
            // Example: type 2 with the setting off gives true. Type 1 or 0 gives false whatever
            // the setting.
            return getNetworkType() == 2 && !mobileDownloadAllowed;
        }

    /**
     * 从请求队列中移除某个请求
     *
     * @param tag     请求类型
     * @param request 请求
     * @return true:成功移除 false：移除失败
     */
    public static synchronized boolean removeRequest(Object tag, NetSuccessEvent request) {
        List<NetSuccessEvent> list = requestsByTag.get(tag);
        if (list == null)
            return false;
        boolean removed = list.remove(request);
        // An emptied list is dropped, so the map only holds tags that still have pending requests.
        if (list.isEmpty())
            requestsByTag.remove(tag);
        // false means the request was not filed under this tag. isUntracked reads that as
        // cancelled or already answered.
        return removed;
    }

    private final HttpManager http;
    private Gson gson;
    private RequestManager() {
        // x.http() supplies the HttpManager shared by every request this instance starts.
        http = x.http();
        gson = JsonUtils.getGson();
    }


    /**
     * 网络请求
     * @param method get,post等请求方式
     * @param requestCode 请求码,校验用
     * @param params 请求参数
     * @param view 调用请求的View,统一管理请求队列用
     * @param cacheable 未使用
     */
    private void doRequest(HttpMethod method, final int requestCode,
                           final RequestParams params, final BaseView view,
                           final boolean cacheable) {

        // Null params return before anything is filed, so the view gets no callback and no dialog.
        if (params == null)
            return;

        // 初始化返回数据类
        final ResultError error = new ResultError(
                requestCode, MyApplication.getResString(R
                .string.net_error), 2);

        // 根据请求码,UI,请求数据类构建新的请求,并添加到数据队列中
        addRequest(view, error);

        // 设置请求方式
        params.setMethod(method);

       params.toString();

         // buildUrl is called here only to build this log line.
         Logger.info(view, requestCode, "请求URL：" + buildUrl(params));

        // 判断网络是否可用,可用执行网络请求,不可用回调失败
        if (isNetworkAvailable()) {
            // The entry is removed again, so a view already destroyed is not kept in the map.
            if (view.isCallDestroy()) {
                removeRequest(view, error);
                return;
            }

            // 判断请求是否是子线程,如果不是在子线程中的话,则显示请求对话框
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // The dialog is shown only when doRequest runs on the main thread. Calls from
                // other threads start without one.
                view.showWaitingDialog();
            }

            // 只记录请求头的名称,不记录token等请求头的值
            StringBuilder headerNames = new StringBuilder();
            for (KeyValue header : params.getHeaders()) {
                headerNames.append(header.key).append(' ');
            }
            Logger.info("params=="+headerNames);

            // 执行网络请求
            error.cancelable = http.request(method, params,
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.info(result);

                            // handleResponse decides between success and error from the body. The
                            // ResultError filed above is the object the view finally receives,
                            // which is how removal in callSuccess or callError finds it.
                            handleResponse(cacheable, error, view, params,
                                    result, requestCode);

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Logger.info("错误信息：" + ex);
                            // 如果是HttpException,则获取错误码消息内容
                            if (ex instanceof HttpException) {
                                HttpException httpEx = (HttpException) ex;
                                int rescode = httpEx.getCode();
                                String message = httpEx.getMessage();
                                String result = httpEx.getResult();

                                // For an HttpException, the status code replaces the default
                                // errorCode 2 and the error body is kept in result. Any other
                                // exception leaves the net_error message and code 2.
                                error.message = message;
                                error.errorCode = rescode;
                                error.result = result;
                                callError(view, error, params);
                            } else
                                callError(view, error, params);

                        }

                        // Nothing is sent to the view on cancel, because cancelRequests has
                        // already dropped the entry.
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // The one release of the waiting dialog shown above, whatever the outcome.
                            view.dismWaitingDialog();
                        }
                    });
        } else {
            //  无网络
            error.message = MyApplication.getResString(R.string.no_internet);
            // Code 1 marks no network, set apart from the default 2 given at creation. No request
            // is sent in this case.
            error.errorCode = 1;
            callError(view, error, params);

        }
    }

    /**
     * 发送同步请求
     */
    public void sendSync(RequestParams params) {
        try {
            // Runs on the calling thread and blocks it until done. The response is discarded and a
            // failure is only printed. Unlike the async paths, it files no entry and involves no
            // view.
            http.postSync(params, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public HttpManager getHttpManager() {
        return this.http;
    }

    /**
     * Both get and post pass cacheable as true to doRequest.
     */
    public void get(int requestCode, RequestParams params, BaseView view) {
        doRequest(HttpMethod.GET, requestCode, params, view, true);

    }

    public void post(int requestCode, RequestParams params, BaseView view) {
        doRequest(HttpMethod.POST, requestCode, params, view, true);
    }

    /**
     * A lighter path than doRequest: no connectivity check, no dialog and no return_code parsing.
     * Any body that arrives is passed to the view as a success with R.string.date as its message.
     * cancelable is never set, so cancelRequests can only stop the callback, not the call itself.
     */
    public void sendRequest(HttpMethod method, int requestCode,
                            final RequestParams params, final BaseView view) {

        final ResultError error = new ResultError(
                requestCode, MyApplication.getResString(R
                .string.net_error), 2);
        addRequest(view, error);

        params.setMethod(method);

        params.toString();

        Logger.info(view, requestCode, "请求URL：" + buildUrl(params));

        http.request(method, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // 拼接回调数据类
                error.message = MyApplication.getResString(R.string.date);
                error.result = result;
                callSuccess(view, error, params);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int rescode = httpEx.getCode();
                    String message = httpEx.getMessage();
                    String result = httpEx.getResult();

                    error.message = message;
                    error.errorCode = rescode;
                    error.result = result;
                    callError(view, error, params);
                } else
                    callError(view, error, params);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    void callSuccess(BaseView view, NetSuccessEvent event,
                     RequestParams params) {

        // Delivers only if this call removed the entry, so a cancelled or already answered request
        // never reaches the view.
        if (isUntracked(view, event))
            return;

        view.onNetSuccess(event);
    }


    void handleResponse(boolean isUseCache, ResultError error,
                        BaseView view, RequestParams params, String result,
                        int requestCode) {
        // A null or empty body skips parsing and goes to the view as an error with the net_error
        // text.
        if (StringUtil.isNotEmpty(result)) {
            // 解析BaseBean,状态码,消息
            BaseBean baseBean = JsonUtils.getGson().fromJson(result, BaseBean.class);
            // result is stored before branching, so the view gets the raw body on success and on
            // every error branch.
            error.result = result;
            String message = baseBean.return_msg;
            error.message = message;
            int state = baseBean.return_code;
            // Example: return_code 0 leads to onNetSuccess. Code 100 or 123 toasts the server
            // message, lets UpdatePresenter clear and restart, and still gives the view onNetError
            // with the net_error text. Any other code, such as 5, gives onNetError with the server
            // message.
            if (0 == state) {
                // 请求成功
                callSuccess(view, error, params);

            } else if (100 == state || 123 == state) {
                // 登录失效
                ToastUtil.showLong(message);
                new UpdatePresenter(MyApplication.getAppContext()).clearAndRestart();
                error.message = MyApplication.getResString(R.string.net_error);
                callError(view, error, params);


            } else {

                // 设置错误消息并回调请求失败
                error.requestCode = requestCode;
                error.message = message;
                callError(view, error, params);
            }

        } else {
            error.message = MyApplication.getResString(R.string.net_error);
            callError(view, error, params);
        }

    }


    void callError(BaseView view, ResultError error,
                   RequestParams params) {
        Logger.info("callErroe");
        // 判断请求是否被取消,如果被取消的话return
        if (isUntracked(view, error))
            return;

        // 回调请求失败
        view.onNetError(error);
    }


    /**
     * 从请求队列中移除请求
     * @return true:请求已不在队列中(已被取消)
     */
    boolean isUntracked(final BaseView view,
                        final NetSuccessEvent event) {
        // Removal and test happen in one synchronized call, so a result is handed to the view at
        // most once per filed entry. true means there was nothing left to remove.
        return !  removeRequest(view, event);
    }

    String buildUrl(RequestParams params) {
        String uri = params.getUri();

        List<KeyValue> queryParams =  params.getQueryStringParams();;

        List<KeyValue> bodyList = params.getBodyParams();
        // Body and query string parameters are joined into one list so both appear in the logged
        // URL.
        bodyList.addAll(queryParams);

        String queryString="";
        // With no uri there is no query part to carry over, so queryString starts empty.
        if (uri==null|| TextUtils.isEmpty(uri)){
          queryString="";
        }else {
            try {
                URI parsedUri = new URI(uri);
                String query = parsedUri.getQuery();
                if(null==query){
                    query ="";
                } else {
                    // The query is added back once, through queryString.
                    uri = uri.substring(0, uri.indexOf('?') + 1);
                }
                queryString=query;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // An unparsable uri is kept whole and the parameters are appended after it.
                queryString="";
            }
        }


        for (int i = 0; i < bodyList.size(); i++) {
            KeyValue keyValue = bodyList.get(i);
            String attr = keyValue.key + "=" + keyValue.value;
           // Only the first parameter needs a separator choice: ? when there is no query yet,
           // nothing when it already ends with &, else &. Later parameters rely on the & appended
           // after each earlier one.
           if (i==0){
               if (TextUtils.isEmpty(queryString)){
                   queryString+="?"+attr;
               }else if (queryString.endsWith("&")){
                   queryString+=attr;
               } else {
                   queryString+="&"+attr;
               }
           }else {
               queryString+=attr;
           }

            if (i != bodyList.size() - 1)
                queryString+="&";
        }
        String url = uri+queryString;
        if (!TextUtils.isEmpty(url)){
            // Newlines inside values are removed so the logged URL stays on one line.
            url = url.replaceAll("\n", "");
        }
        return url;
    }
}

/*
 * Initializes the app's SDKs once at process start and exposes process-wide static accessors.
 * onCreate stores the instance in static fields before any SDK setup, so getAppContext and
 * getInstance return non-null after it has run. getRequestQueue creates one Volley queue on first
 * use and reuses it after that. The two image-option builders return a new configuration on each
 * call.
 */
package com.solletra.imatch.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.UmengEvent;
import com.solletra.imatch.widget.ScreenManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;

public class BaseApplication extends MultiDexApplication {

    private static Context mContext;
    private static BaseApplication mBaseApplication;
    private static RequestQueue mVolleyRequestQueue;
    public ScreenManager mScreenManager = null;
    private IWXAPI weixinApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set first so the SDK setup below and any later static accessor calls can use
        // them.
        mContext = this;
        mBaseApplication = this;

        mScreenManager = ScreenManager.getScreenManager();

        //fresco初始化
        Fresco.initialize(mContext);

        //注册微信
        weixinApi = WXAPIFactory.createWXAPI(mContext, Constants.WEIXIN_APP_ID, false);
        // Registers the same app ID used to create the API handle.
        weixinApi.registerApp(Constants.WEIXIN_APP_ID);

        //初始化数据分析
        AnalyticsConfig.enableEncrypt(true);
        // Turns off the analytics SDK's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        UmengEvent.init(true);

        //初始化消息推送
        PushManager.startWork(this, 0,
                "YOUR_BAIDU_PUSH_API_KEY");

        //有赞初始化
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID");
    }

    /**
     * 全局Context，原理是因为Application类是应用最先运行的，所以在我们的应用调用的时候，这里的mContext必定已经初始化。
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * 通用的默认加载图片配置
     */
    public static DisplayImageOptions buildDefaultOptions() {
        // Enables both memory and disk caching, so repeated loads of the same image can skip the
        // network.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return options;
    }

    /**
     * 通用的圆角默认加载图片配置
     */
    public static DisplayImageOptions buildRoundDefaultOptions() {
        // Same caching as the default, plus rounded corners with a radius of 100 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
        return options;
    }

    /**
     * 全局的requestQueue。用于volley请求网络
     */
    public static RequestQueue getRequestQueue() {
        // The queue is created on the first call, using the application as its context, so that
        // call must come after onCreate; later calls return the same queue.
        if (mVolleyRequestQueue == null)
            mVolleyRequestQueue = Volley.newRequestQueue(mBaseApplication);
        return mVolleyRequestQueue;
    }

    /**
     * 单例
     */
    public static BaseApplication getInstance() {
        return mBaseApplication;
    }
}

/*
 * A bridge web view that links page-to-native handlers and native-to-page calls. At construction
 * it registers on the event bus, configures settings and the user agent, and pushes stored tokens
 * to the page. It also registers handlers by name for the page to call. Login and logout events
 * from the app are forwarded to the page. Auth and bind handlers delegate to the single
 * YibanService; others open native screens or post events. Bus registration follows attach and
 * detach.
 */
package com.quarovik.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageLogOut;
import com.quarovik.message.MessageLoginSucess;
import com.quarovik.message.MessageOpenInNewH5;
import com.quarovik.message.MessageTokenInfo;
import com.quarovik.service.YibanService;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;

import de.greenrobot.event.EventBus;

public class HybridWebView extends BridgeWebView {
    
    /**
     * The shared single instance, so a bind callback stored through one web view is the one every
     * bind result replies to.
     */
    private YibanService yibanService = YibanService.getInstance();
    
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** 登录成功 */
    public void onEventMainThread(MessageLoginSucess message) {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String userToken = daoHelper.getUserToken();
        String accessToken = daoHelper.getAccessToken();
        
        MessageTokenInfo tokenInfo = new MessageTokenInfo(userToken, accessToken);
        Gson gson = new Gson(); 
        
        // Queued before loginSuccess, so the page receives the tokens before the login notice.
        callHandler("setAuthInfo", gson.toJson(tokenInfo), new CallBackFunction() {
            
            @Override
            public void onCallBack(String data) {
                Log.d("HybridWebView", "设置登录信息");
            }
        });
        
        callHandler("loginSuccess", "", new CallBackFunction() {
            
            @Override
            public void onCallBack(String data) {
                Log.d("HybridWebView", "登录成功");
            }
        });
    }
    
    /** 退出登录 */
    public void onEventMainThread(MessageLogOut message) {
        callHandler("logout", "", new CallBackFunction() {
            
            @Override
            public void onCallBack(String data) {
                Log.d("HybridWebView", "退出登录");
            }
        });
    }

    public void init() {

        // Registers at construction; onAttachedToWindow checks isRegistered because EventBus
        // rejects a second registration of the same object.
        EventBus.getDefault().register(this);
        
        final WebSettings webSettings = this.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);

        // 添加UA
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended with no separator.
        webSettings.setUserAgentString(userAgent + "示例安卓客户端");

        // 设置初次登录信息
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String userToken = daoHelper.getUserToken();
        String accessToken = daoHelper.getAccessToken();

        MessageTokenInfo tokenInfo = new MessageTokenInfo(userToken, accessToken);
        Gson gson = new Gson(); 

        callHandler("setAuthInfo", gson.toJson(tokenInfo), new CallBackFunction() {
            
            @Override
            public void onCallBack(String data) {
                Log.d("HybridWebView", "设置登录信息");
            }
        });

        // 使用新的VC打开
        registerHandler("openInNewVC", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Every '*' becomes '/'. A relative result gets a server root plus "/hybrid_web/":
                // "news*12" becomes "<root>/hybrid_web/news/12".
                String linkString = data.replace("*", "/");

                // 补全http:// (the system property quarovik.server, where set, names another server root)
                if (!linkString.startsWith("http://") && !linkString.startsWith("https://")) {
                    linkString = System.getProperty("quarovik.server", "http://v3.songshare.example") + "/hybrid_web/" + linkString;
                }
                EventBus.getDefault().post(new MessageOpenInNewH5(linkString, "示例音乐"));
            }

        });

        registerHandler("setWebVCTitle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Ignores data and always replies with the same fixed string.
                function.onCallBack("submitFromWeb exe, response data from Java");
            }
        });
        
        /** 易班授权登录 */
        registerHandler("loginWithYiban", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // 传达登录信息
                yibanService.loginWithYiban(data);
            }
            
        });
        
        /** 绑定易班客户端回调 */
        registerHandler("bindWithYiban", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // 传达绑定回调
                yibanService.bindWithYiban(data);
            }
            
        });
        
        registerHandler("showYibanBindVC", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// 显示易班绑定页面
                yibanService.showYibanBindVC(function);
			}
		});
        
        registerHandler("showLoginVC", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// 显示登录页面
                yibanService.showLoginVC();
			}
		});
        
        /** 跳转到用户主页 */
        registerHandler("showSingerVC", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Data must be a decimal integer, or parseInt throws NumberFormatException. The
                // cast requires the view to be created with an Activity context.
                int userId = Integer.parseInt(data);
                Activity activity = (Activity) HybridWebView.this.getContext();
                IntentHelper.getInstance()
                        .gotoProfileActivity(activity, userId);
            }

        });
        
        registerHandler("playWithSongId", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Same rules as showSingerVC: decimal data and an Activity context.
                int recordId = Integer.parseInt(data);
                Activity activity = (Activity) HybridWebView.this.getContext();
                IntentHelper.getInstance()
                        .gotoPlayingActivity(activity, recordId, 1);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before detaching; a later attach registers again through the isRegistered
        // check.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

   @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }
}

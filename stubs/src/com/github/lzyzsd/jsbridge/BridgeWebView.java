// Stand-in for the jsbridge library, which no registry serves: a WebView with a small two-way
// bridge between Java handlers and the page.
//
// Page -> Java: the page calls window.JavaBridge.call(handlerName, data, callbackId); the handler
// registered under that name runs on the UI thread, and its answer goes back through
// evaluateJavascript as window.javaBridgeResponse(callbackId, answer) (no answer is sent when
// callbackId is null or empty).
// Java -> page: callHandler(name, data, callback) evaluates
// window.javaBridgeReceive(name, data, callbackId) in the page; the page answers with
// window.JavaBridge.response(callbackId, answer), which reaches the callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the JavaScript interface object the page sees as window.JavaBridge. */
    private static final String JS_INTERFACE_NAME = "JavaBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler called handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
        }
        evaluateJavascript("window.javaBridgeReceive && window.javaBridgeReceive("
                + quote(handlerName) + "," + quote(data) + "," + quote(callbackId) + ");", null);
    }

    /**
     * Runs the Java handler registered under handlerName with the page's data, as a call from the
     * page does. Returns false when no handler has that name.
     */
    public boolean dispatchToHandler(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, new CallBackFunction() {

            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                evaluateJavascript("window.javaBridgeResponse && window.javaBridgeResponse("
                        + quote(callbackId) + "," + quote(responseData) + ");", null);
            }
        });
        return true;
    }

    /** Hands the page's answer to the callback given to callHandler. */
    public void dispatchResponse(String callbackId, String data) {
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /** Called by the page on the WebView's JavaScript thread; the work is moved to the UI thread. */
    private class JsInterface {

        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {

                @Override
                public void run() {
                    dispatchToHandler(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {

                @Override
                public void run() {
                    dispatchResponse(callbackId, data);
                }
            });
        }
    }
}

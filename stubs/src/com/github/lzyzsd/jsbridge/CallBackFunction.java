// Stand-in for the jsbridge library, which no registry serves: the answer channel a bridge
// handler uses, and the callback that receives the page's answer to callHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

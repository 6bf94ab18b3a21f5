// Stand-in for the jsbridge library, which no registry serves: a Java handler the page calls by
// name through BridgeWebView.registerHandler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

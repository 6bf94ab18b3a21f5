// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). The callback of login, logout and send.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

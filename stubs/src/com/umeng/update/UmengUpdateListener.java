// Stand-in for the Umeng update SDK, which no registry serves: there is no update service, so
// this listener only ever hears "no update".
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

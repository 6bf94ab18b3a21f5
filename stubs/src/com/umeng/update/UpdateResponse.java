// Stand-in for the Umeng update SDK, which no registry serves: there is no update service, so
// there is never an update to describe.
package com.umeng.update;

public class UpdateResponse {
}

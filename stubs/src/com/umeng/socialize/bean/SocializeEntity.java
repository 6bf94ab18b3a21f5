// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. The (empty) entity handed to share and client listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

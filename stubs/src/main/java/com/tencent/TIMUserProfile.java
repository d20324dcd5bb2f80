// Stand-in for the Tencent IM and audio/video call SDK (not served): a user's profile, as the
// profile views receive it.
package com.tencent;

public class TIMUserProfile {
}

// Stand-in for the Tencent IM and audio/video call SDK (not served): profile updates.
package com.tencent.qcloud.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface ProfileView {
    void updateProfileInfo(TIMUserProfile profile);

    void updateUserInfo(int code, List<TIMUserProfile> profiles);
}

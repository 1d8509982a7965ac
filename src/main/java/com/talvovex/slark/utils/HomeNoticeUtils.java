/*
 * Shows the gacha highlight at most once, for players with no gacha data after they win the
 * configured campaign level, by setting gachaNotice to 1 in memory.
 */
package com.talvovex.slark.utils;

import static com.talvovex.slark.common.GameContext.profile;

import com.talvovex.slark.dynamic.DynamicConstants;

public class HomeNoticeUtils {

    public static final boolean isNeedHighLightAtHomeScene() {
        if (profile.gachaNotice <= 0) {
            if (profile.gachaUserDataMap.size() == 0) {
                if (profile.getCampaignUserData(DynamicConstants.GACHA_NOTICE_AFTER_WIN_CAMPAIGN_LEVEL).win) {
                    profile.gachaNotice = 1;
                    return true;
                }
            }
        }
        return false;
    }

}

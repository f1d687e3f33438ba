/*
 * Keeps payment values in one instance, created eagerly in a static field and shared through
 * getInstance. setGroupPayBack stores the given string with the app version and an android device
 * marker appended, or an empty string for null or empty input. getPayActionComeFrom returns that
 * stored string, not mPayActionComeFrom.
 */
package com.frame.project.app;

import android.text.TextUtils;

import com.frame.project.base.model.BaseEntiry;

public class TempParameterInfoManager extends BaseEntiry {
    public String     mCurrentPayOrderNo;
    private String  mGroupPayBack;
    private static TempParameterInfoManager INSTANCE = new TempParameterInfoManager();
    public int mOpenFightGroupsActivityCount;
    public String mPayActionComeFrom;


    public static TempParameterInfoManager getInstance() {
        return INSTANCE;
    }

    public void setGroupPayBack(String groupPayBack){
        if (!TextUtils.isEmpty(groupPayBack)) {
            // Example: "a=1" becomes "a=1&version=" plus the version name plus "&device=android".
            mGroupPayBack = groupPayBack + "&version=" + BaseApplication.getVersionName() + "&device=android";
        } else {
            mGroupPayBack = "";
        }
    }

    public String getPayActionComeFrom() {
        return mGroupPayBack;
    }

    // =================================== 支付参数 ======================================================
    public static class PayActionComeFrom{
        public static final String NORMAL_GOOD = "normal_good";
    }
}

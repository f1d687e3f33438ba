package com.frame.project.modules.manage.common;

public class Common {
    public static final String STR_TOKEN = "YOUR_STR_TOKEN";

    /**
     * IntentLife, IntentService and IntentEdu are the consecutive values 0, 1 and 2.
     */
    public static final int IntentLife = 0;
    public static final int IntentService = 1;
    public static final int IntentEdu = 2;

    public static  final  int INTENTREQUEST = 1;  //意图决策


    /**
     * 支付宝 转账流程
     */
    public static final String alipayMobile = "alipays://platformapi/startapp?appId=20000053"; //支付宝apk

    /**
     * Not final, so the array reference and its elements can be reassigned at runtime. Entries
     * differ only in the subBizType query value.
     */
    public static String [] alipayIntent = {
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=WATER", //生活绑定水费
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=ELECTRIC", //生活绑定电费
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=GAS", //生活绑定燃气费
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=CATV", //生活绑定电视费
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=COMMUN", //生活绑定物业费
    "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=COMMUN"
    };
}

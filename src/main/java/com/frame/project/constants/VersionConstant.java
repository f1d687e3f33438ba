/*
 * Provides label strings; PUBLISH_TIME is built once at class load by removing the brackets and
 * turning '-' into ':' and '_' into a space.
 */
package com.frame.project.constants;

/**对应版本常量*/
public class VersionConstant {

    /**版本名*/
    public static final String VERSION_NAME = "版本：";

    /***主机名**/
    public static final String HOST_NAME_FP = "扶贫端口：";

    /**发布时间**/
    public static final String PUBLISH_TIME = "发布时间：" +"[2018.04.27_16-00]".replace("[","").replace("]","").replace("-",":").replace("_"," ");

    public static final String KONGBAI = "                  ";
}

/*
 * One entry of the tab no-data settings: status messages plus flags that control whether the page
 * shows.
 */
package com.frame.project.modules.main.m;

import java.util.List;

/**
 * 默认tab页面消息提示的内容
 */
public class NoDataBean  {
    public List<String> status;
    public int index_type; //显示开关   1显示    0不显示
    public boolean has_no_data_page; //布尔值：true为显示tab页面，false不显示

}

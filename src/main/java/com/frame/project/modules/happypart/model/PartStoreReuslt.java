package com.frame.project.modules.happypart.model;

public class PartStoreReuslt {

    /**
     * data : {"items":[]}
     * msg : 查询成功！
     */

    public String msg;
    /**
     * An empty items list still comes with a success msg.
     */
    public PartStoreData data;
}

/*
 * Holds a community name plus its list of ListBean doors. Each door has a long device id, a door
 * name and an is_default flag, and everything is read-only through getters.
 */
package com.frame.project.modules.home.m;

import java.util.List;

/**
 * One community with the doors the user may open remotely (api/get_remote_door).
 */
public class RemoteDoorListResult {
    private String name;//小区名
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private long id;//门禁设备id
        private String door;//门名称
        private int is_default;//1 默认门

        public long getId() {
            return id;
        }

        public String getDoor() {
            return door;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}

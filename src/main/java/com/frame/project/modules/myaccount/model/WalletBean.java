/*
 * ORMLite-mapped entry of the wallet log in table tb_wallet, holding money, type, time and two
 * text fields, with id as the primary key. It is the element type of WalletListBean.list, so it is
 * also what the wallet log endpoint delivers per row.
 */
package com.frame.project.modules.myaccount.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_wallet")
public class WalletBean {
    @DatabaseField(columnName = "money", useGetSet = false)
    public String money;
    /**
     * useGetSet makes ORMLite read and write the key through getId and setId rather than the field
     * directly.
     */
    @DatabaseField(id = true, useGetSet = true)
    public int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @DatabaseField(columnName = "pushTime", useGetSet = false)
    public String des;
    @DatabaseField(columnName = "time", useGetSet = false)
    public String time;
    @DatabaseField(columnName = "type", useGetSet = false)
    public int type;
    @DatabaseField(columnName = "des", useGetSet = false)
    public String pushTime;
}

/*
 * One page of the wallet log as returned by getWalletList. It is also ORMLite-mapped, storing
 * identityTime and count under an id key. The list of WalletBean entries has no DatabaseField and
 * is not a column of this row.
 */
package com.frame.project.modules.myaccount.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "tb_wallet")
public class WalletListBean implements Serializable {
    @DatabaseField(columnName = "identityTime", useGetSet = false)
    public String identityTime;
    @DatabaseField(columnName = "count", useGetSet = false)
    public int count;
    public ArrayList<WalletBean> list;
    @DatabaseField(id = true, useGetSet = true)
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


}

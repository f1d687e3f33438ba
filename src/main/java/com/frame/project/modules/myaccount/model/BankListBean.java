/*
 * ORMLite-mapped cache row for the bank list in table tb_banklist, keyed by id and storing an
 * identityTime column. The data list carries no DatabaseField, so only identityTime and id are
 * persisted by this mapping.
 */
package com.frame.project.modules.myaccount.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "tb_banklist")
public class BankListBean implements Serializable {
    @DatabaseField(columnName = "identityTime", useGetSet = false)
    public String identityTime;
    /**
     * useGetSet makes ORMLite go through getId and setId; BankListActivity reads the row with id
     * 1.
     */
    @DatabaseField(id = true, useGetSet = true)
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public ArrayList<BankBean> data;

}

/*
 * ORMLite-mapped cache row for the user's own bank cards in table tb_userbanklist, with id as the
 * primary key and an identityTime column. The data list has no DatabaseField, so only identityTime
 * and id are stored.
 */
package com.frame.project.modules.myaccount.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "tb_userbanklist")
public class UserBankListBean implements Serializable {
    @DatabaseField(columnName = "identityTime", useGetSet = false)
    public String identityTime;
    /**
     * Public, yet mapped with useGetSet, so ORMLite reads and writes this column through getId and
     * setId.
     */
    @DatabaseField(id = true, useGetSet = true)
    public int id;
    public ArrayList<UserBankBean> data;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}

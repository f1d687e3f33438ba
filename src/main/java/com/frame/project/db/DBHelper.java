/*
 * SQLite database for cached bank card and wallet data, built on OrmLite. onCreate makes the
 * tables for the four entity classes, onUpgrade drops the tables and recreates them, and getDao
 * hands out the table access objects.
 */
package com.frame.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.frame.project.modules.myaccount.model.BankListBean;
import com.frame.project.modules.myaccount.model.UserBankListBean;
import com.frame.project.modules.myaccount.model.WalletBean;
import com.frame.project.modules.myaccount.model.WalletListBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（银行卡、钱包缓存）
 *
 * Obtain it with getHelper and give it back with OpenHelperManager.releaseHelper().
 * WalletBean and WalletListBean both name tb_wallet; the table is created from WalletBean and the
 * second create is skipped because the table exists.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "frame_project.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which discards the cached
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DBHelper getHelper(Context context) {
        // OpenHelperManager keeps one shared helper and counts its users, so each getHelper call
        // needs a matching releaseHelper.
        return OpenHelperManager.getHelper(context, DBHelper.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, BankListBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UserBankListBean.class);
            TableUtils.createTableIfNotExists(connectionSource, WalletBean.class);
            TableUtils.createTableIfNotExists(connectionSource, WalletListBean.class);
        } catch (SQLException e) {
            // Wrapping the SQLException makes a failed create abort opening the database instead
            // of leaving tables missing.
            throw new RuntimeException(e);
        }
    }

    /**
     * 缓存数据，升级时重建
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors, so a table that is already gone doesn't stop the rebuild.
            TableUtils.dropTable(connectionSource, BankListBean.class, true);
            TableUtils.dropTable(connectionSource, UserBankListBean.class, true);
            TableUtils.dropTable(connectionSource, WalletBean.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates the tables after the drops, by the same path as a fresh install.
        onCreate(database, connectionSource);
    }

    /**
     * A table's DAO, untyped, as its callers use it (queryForId with the table's int id).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Dao getDao(Class clazz) throws SQLException {
        return super.getDao(clazz);
    }
}

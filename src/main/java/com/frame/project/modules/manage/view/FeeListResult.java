/*
 * Plain holder for a list of UserPropertyList fee items. list stays null until something sets it.
 */
package com.frame.project.modules.manage.view;

import com.frame.project.modules.manage.model.UserPropertyList;

import java.util.List;

/**
 * A page of property fee items, as getFeeList and the repair check answer it.
 */
public class FeeListResult {
    public List<UserPropertyList> list;
}

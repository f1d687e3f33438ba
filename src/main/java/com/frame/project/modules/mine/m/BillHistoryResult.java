/*
 * Wraps the invoice history list, holding one BillHistoryBean per entry under the key item.
 */
package com.frame.project.modules.mine.m;

import java.util.ArrayList;

public class BillHistoryResult {
    public ArrayList<BillHistoryBean> item;
}

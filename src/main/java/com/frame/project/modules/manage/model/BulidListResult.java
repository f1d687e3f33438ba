/*
 * Wraps a list of CommuniteResult items from the shopcart module; list stays null until assigned.
 */
package com.frame.project.modules.manage.model;

import com.frame.project.modules.shopcart.model.CommuniteResult;

import java.util.List;

public class BulidListResult {
    public List<CommuniteResult> list;
}

/*
 * Wraps one page of UserPropertyList entries in a public list field.
 */
package com.frame.project.modules.manage.model;

import java.util.List;

/**
 * The same fee page as manage.view.FeeListResult, which the api answers with.
 */
public class FeeListResult {
    public List<UserPropertyList> list;
}

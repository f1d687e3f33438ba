/*
 * Invite log response body: a count plus one page of entries.
 */
package com.frame.project.modules.myinvitedanddatatotal.model;

import java.util.List;

public class MyInvitedResult {

    public int count;
    public List<InvetedBean> list;

}

/*
 * Event signalling a repair change, carrying the room id resid and the customer id cstid set at
 * construction.
 */
package com.frame.project.modules.manage.model;

public class NewRepairEvent {
    public boolean ischange; //是否改变
    public  String resid;
    public String cstid;

    public NewRepairEvent(boolean ischange, String resid, String cstid) {
        this.ischange = ischange;
        this.resid = resid;
        this.cstid = cstid;
    }
}

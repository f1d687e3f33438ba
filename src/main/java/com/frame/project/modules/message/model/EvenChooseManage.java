/*
 * Bundles a unit, a community id and an int type, all set together through the constructor.
 */
package com.frame.project.modules.message.model;

public class EvenChooseManage {
    public EvenChooseManage(String unit, String community_id,int type){
        this.unit = unit;
        this.community_id = community_id;
        this.type=type;
    }
    public String unit;
    public String community_id;
    public int type;
}

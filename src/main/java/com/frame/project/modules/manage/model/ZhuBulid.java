/*
 * Links a room res_id and customer cst_id to a project id and name, all stored as strings.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class ZhuBulid implements Serializable {
    public String id;
    public  String res_id;
    public String cst_id;
    public String project_id;
    public String project_name;
}

/*
 * Holds candidate houses for selection. The list starts empty rather than null, so iteration needs
 * no null check.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 选择房子
public class HouseChooseBean implements Serializable {
    public List<User_Cst_GetUsersByMobilePhone> list = new ArrayList<>();
}

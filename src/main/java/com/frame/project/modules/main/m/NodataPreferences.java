/*
 * Holder for the list of NoDataBean entries kept as preferences.
 */
package com.frame.project.modules.main.m;

import java.util.ArrayList;

public class NodataPreferences {

    public ArrayList<NoDataBean> nodatalist ;

}

/*
 * Option lists for visitors: property ids as strings, plus count, duration and type choices as
 * VistorType items.
 */
package com.frame.project.modules.home.m;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOptionResult implements Serializable {
    public ArrayList<String> cuobian_property_id;
    public ArrayList<VistorType> vistor_num;
    public ArrayList<VistorType> vistor_time;
    public  ArrayList<VistorType> vistor_type;
}

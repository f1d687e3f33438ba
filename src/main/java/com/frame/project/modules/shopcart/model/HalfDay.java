/*
 * One time slot as strings plus an ischoose selection flag.
 */
package com.frame.project.modules.shopcart.model;

public class HalfDay {
        public String str_time;
        public String start_time;
        public String end_time;
        public boolean ischoose;
}

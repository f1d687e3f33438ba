/*
 * Holds full_money and reduce_money as doubles, both 0 unless set.
 */
package com.frame.project.modules.shopcart.model;

/**
 *  "full_reduce_rule" : { //满多少减多少活动规则
 * "full_money" : 0,
 * "reduce_money" : 0
 * }
 */
public class FullReduceRule {
    public double full_money;
    public double reduce_money;
}

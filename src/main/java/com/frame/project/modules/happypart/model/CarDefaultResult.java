/*
 * Plain holder for one car number string, carNo, with no logic.
 */
package com.frame.project.modules.happypart.model;

/**
 * 默认登录车牌号
 */
public class CarDefaultResult {

    public String carNo;

}

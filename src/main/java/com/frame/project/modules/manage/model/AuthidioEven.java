/*
 * Event carrying whether authentication holds, the selected house record and an int type code
 * telling how a panel should close. toString prints the house through
 * AuthenticationResult.toString.
 */
package com.frame.project.modules.manage.model;

public class AuthidioEven {
    public boolean isauthion;
    public AuthenticationResult house;

    @Override
    public String toString() {
        return "AuthidioEven{" +
                "isauthion=" + isauthion +
                ", house=" + house +
                ", type=" + type +
                '}';
    }

    /**
     * Declared after toString but still printed by it. Nothing checks that the value lies in the 0
     * to 3 range listed below.
     */
    public int type;
   // 0 敞开式的 再次点击关闭 1根据选择House切换 2删除后关闭 3创建后关闭

    public AuthidioEven(boolean isauthion, AuthenticationResult house, int type) {
        this.isauthion = isauthion;
        this.house = house;
        this.type = type;
    }
}

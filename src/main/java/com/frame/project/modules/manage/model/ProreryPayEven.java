/*
 * Payment-result event holding one ispay flag given at construction. It is a separate type from
 * ProperyPayEven despite having the same shape.
 */
package com.frame.project.modules.manage.model;

public class ProreryPayEven {
    public boolean ispay; //是否成功

    public ProreryPayEven(boolean ispay) {
        this.ispay = ispay;
    }
}

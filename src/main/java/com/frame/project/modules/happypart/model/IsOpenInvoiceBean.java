/*
 * Outer wrapper whose only field, data, carries the IsOpenInvoiceResult flag.
 */
package com.frame.project.modules.happypart.model;

public class IsOpenInvoiceBean {

    /**
     * data : {"is_open_invoice":"0"}
     */

    public IsOpenInvoiceResult data;
}

/*
 * Holds the invoice flag as a String, so callers compare it as text, not as an int.
 */
package com.frame.project.modules.happypart.model;

public class IsOpenInvoiceResult {

    /**
     * is_open_invoice : 0
     */

    public String is_open_invoice;
}

/*
 * Carries one goods line's after-sale refund request: the order and goods line, its money and
 * quantity, a numeric type, and the user's reason and amount.
 */
package com.frame.project.modules.order.model;

public class AfterSaleApplyRequest {
    /**
     * Every string field is quoted, but type is printed bare because it is an int; a null string
     * shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "AfterSaleApplyRequest{" +
                "order_id='" + order_id + '\'' +
                ", order_goods_id='" + order_goods_id + '\'' +
                ", order_goods_money='" + order_goods_money + '\'' +
                ", order_goods_num='" + order_goods_num + '\'' +
                ", type=" + type +
                ", user_refund_reason='" + user_refund_reason + '\'' +
                ", user_refund_money='" + user_refund_money + '\'' +
                '}';
    }

    public String order_id;
    public String order_goods_id;
    public String order_goods_money;
    public String order_goods_num;
    public int type;
    public String user_refund_reason;
    public String user_refund_money;
}

/*
 * Carries a HalfDay together with its position, dis_type, a send flag and a today value, all set
 * once by the constructor; toString prints every field.
 */
package com.frame.project.modules.shopcart.view;

import com.frame.project.modules.shopcart.model.HalfDay;

public class HalfDatyEven {

    @Override
    public String toString() {
        return "HalfDatyEven{" +
                "haliDay=" + haliDay +
                ", dis_type=" + dis_type +
                ", today=" + today +
                ", pos=" + pos +
                ", isSend=" + isSend +
                '}';
    }

    public HalfDay haliDay;
    public int dis_type;

    public HalfDatyEven(HalfDay halfdayList, int pos, int dis_type, boolean is_send, int today) {
        this.haliDay = halfdayList;
        this.dis_type = dis_type;
        this.isSend = is_send;
        this.today = today;
        this.pos = pos;
    }

    /**
     * Package-private, unlike the other fields, so only code in this package can read isSend.
     */
    boolean isSend;
    public int today;
    public int pos;
}

/*
 * Holds three distinct int codes, 1001 to 1003, and isChangeNum, a static mutable flag shared
 * across the whole process until some caller resets it.
 */
package com.frame.project.modules.shopcart.contstant;

import com.frame.project.modules.shopcart.model.ShopCartBean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartContstant {
    public static final int BILLINTENTREQUEST=1001;
    public static final int REBILLINTENT=1002;
    public static final int INTENTADDBUY=1003;
    private List<ShopCartBean>chooselist=new ArrayList<>();
    public static boolean isChangeNum=false;
}

/*
 * A goods count plus item, which starts as an empty list and so is non-null on construction.
 */
package com.frame.project.modules.classify.model;

import java.util.ArrayList;
import java.util.List;

public class ShopResult {
    public int _count;
    public List<ShopBean> item = new ArrayList<>();
}

/*
 * Page of after-sale entries together with a total count.
 */
package com.frame.project.modules.order.model;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListResult {
    public int count;
    /**
     * Starts empty rather than null, so a fresh instance can be iterated.
     */
    public List<AfterSaleHistoryListbean> list = new ArrayList<>();
}

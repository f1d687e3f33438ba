/*
 * Pairs one DisTimeData with a list of name strings.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class DisTime {
    public DisTimeData data;
    public List<String> name;
}

/*
 * Serializable holder whose only list keeps the chosen ids as String values, not numbers.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;
import java.util.List;

public class ChooseBillResult implements Serializable {

    /**
     * chooselist : ["11","12"]
     */

    public List<String> chooselist;
}

/*
 * Declares no fields of its own; all state comes from BaseEntiry.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.base.model.BaseEntiry;

public class NewPayUnionPayBean extends BaseEntiry {
}

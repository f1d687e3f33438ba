/*
 * Empty Serializable base so subclass entities can be serialized.
 */
package com.frame.project.base.model;

import java.io.Serializable;

public class BaseEntiry implements Serializable{
}

/*
 * Empty Serializable base for request entities, adding no fields.
 */
package com.frame.project.base.model;

import java.io.Serializable;

public class BaseRequestEntiry implements Serializable {
}

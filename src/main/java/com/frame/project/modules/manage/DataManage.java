/*
 * Empty class with no fields or methods.
 */
package com.frame.project.modules.manage;

public class DataManage {
}

/*
 * Holds only a _count int, which is zero until assigned.
 */
package com.frame.project.modules.classify.model;

public class getCountResult {
    public int _count;
}

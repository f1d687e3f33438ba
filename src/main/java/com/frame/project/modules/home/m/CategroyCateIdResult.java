/*
 * Response wrapper that nests a CateGrade under the cate_grade key.
 */
package com.frame.project.modules.home.m;

public class CategroyCateIdResult {
    public CateGrade cate_grade;
}

/*
 * Request holder with snake_case park id and car number, and the month kept as text.
 */
package com.frame.project.modules.happypart.model;

public class CommitPartRequest {

    public String park_id;
    public String car_no;
    public String month;
}

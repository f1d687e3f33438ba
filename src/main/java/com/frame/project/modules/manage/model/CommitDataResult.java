/*
 * Result of a commit, holding an id, an amount and the related Invoice details.
 */
package com.frame.project.modules.manage.model;

public class CommitDataResult {
  public String id;
  /**
   * A float, so cent values such as 0.1 carry binary rounding error; sums should be rounded before
   * display.
   */
  public float amount;
  public Invoice invoice;
}

/*
 * Groups three summaries under notices, benefits and shipping for one response.
 */
package com.frame.project.modules.message.model;

public class MessageFirstBean  {

    public NoticesCount notices;
    public BenefitsCount  benefits;
    public DistributionLiteBeanCount  shipping;
}

/*
 * Holds one package-private qrCode string, readable only within this package.
 */
package com.frame.project.modules.shopcart.model;

public class NewPayAliRequestBuild{
    String qrCode;
}

package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: the power-saving settings (keeping a connection
 * while in the background). The stand-in keeps no connection, so there is nothing to set.
 */
public class SavePowerConfig {
}

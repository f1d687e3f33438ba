/*
 * Declares no members; an empty class in the constants package.
 */
package com.frame.project.modules.setting.contants;

public class SettingContants {

}

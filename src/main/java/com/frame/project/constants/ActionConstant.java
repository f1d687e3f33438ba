/*
 * Holder class for action constants that declares no members.
 */
package com.frame.project.constants;

public class ActionConstant {
}

/*
 * Inherits all Meizu push handling from MeizuPushReceiver and adds no members of its own.
 */
package com.frame.project.modules.accesscontroller.service;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}

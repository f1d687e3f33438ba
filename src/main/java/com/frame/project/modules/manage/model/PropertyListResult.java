/*
 * Wraps a list of PropertyRoomListBean rooms; null until assigned.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class PropertyListResult  implements Serializable {
 public List<PropertyRoomListBean > list;
}

/*
 * Wraps a list of RoomBean entries; null until assigned.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class RoomList  implements Serializable {
   public List<RoomBean> list;

}

/*
 * Same shape as AuthertcationBean, holding AuthenticationResult records; null until assigned.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class PropertyListResultNew implements Serializable {

    public List<AuthenticationResult> list;
}

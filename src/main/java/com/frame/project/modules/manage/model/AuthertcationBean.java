/*
 * Wraps the authentication list; list is null until assigned, so callers must check before
 * iterating.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class AuthertcationBean implements Serializable {
     public List<AuthenticationResult> list; //认证列表

}

package com.frame.project.modules.manage.view;

/**
 * 新增认证。The form is that of AddAuthenticationActivity: with intenttype 1 it posts
 * AuthidioEven(true) after a successful add and AuthidioEven(false) when left without one; with
 * type "change" and an "item" it changes that authentication.
 */
public class AddAuthenticationNewActivity extends AddAuthenticationActivity {
}

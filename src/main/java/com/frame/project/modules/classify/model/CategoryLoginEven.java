/*
 * Carries one islogin flag, which the constructor sets.
 */
package com.frame.project.modules.classify.model;

public class CategoryLoginEven {
    public boolean islogin;

    public CategoryLoginEven(boolean islogin) {
        this.islogin = islogin;
    }
}

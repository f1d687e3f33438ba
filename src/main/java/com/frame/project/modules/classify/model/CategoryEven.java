/*
 * Carries one isclose flag, which the constructor sets.
 */
package com.frame.project.modules.classify.model;

public class CategoryEven {
    public boolean isclose;

    public CategoryEven(boolean isclose) {
        this.isclose = isclose;
    }
}

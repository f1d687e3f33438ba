/*
 * Carries two ints, i and flag, which the constructor sets together.
 */
package com.frame.project.modules.classify.model;

public class CategoryFinishEven {

    public int i;
    public int flag;

    public CategoryFinishEven(int i, int flag) {
        this.i = i;
        this.flag = flag;
    }
}

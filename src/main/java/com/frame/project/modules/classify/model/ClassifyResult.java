/*
 * Wraps a CategoryBean; toString prints the bean through the default Object toString.
 */
package com.frame.project.modules.classify.model;

public class ClassifyResult {
    public CategoryBean category;

    @Override
    public String toString() {
        return "ClassifyResult{" +
                "category=" + category +
                '}';
    }
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.frame.project.network.okhttpinterceptor;

public class OtherInterceptor {
}

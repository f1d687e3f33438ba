/*
 * Marker interface with no methods for implementers to supply.
 */
package com.frame.project.base.iview;

public interface IBaseView {
}

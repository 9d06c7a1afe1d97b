/*
 * Declares no methods, so any implementation supplies no behaviour through this type.
 */
package com.lorriro.scribbleracer2.handlers;

public interface FlurryInterface {
}

/*
 * Empty type with no state; instances differ only by class.
 */
package com.pelvobex.arce.event;

public class RetryMarker {

}

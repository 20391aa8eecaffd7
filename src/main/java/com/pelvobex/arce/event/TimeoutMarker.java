/*
 * Declares no members; instances carry no data beyond their class.
 */
package com.pelvobex.arce.event;

public class TimeoutMarker {
}

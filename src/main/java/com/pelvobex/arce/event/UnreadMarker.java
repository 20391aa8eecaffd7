/*
 * No fields or methods; the class itself is the only information.
 */
package com.pelvobex.arce.event;

public class UnreadMarker {
}

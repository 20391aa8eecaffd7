/*
 * Carries no state; an instance means something only through its type.
 */
package com.pelvobex.arce.event;

public class NoticeMarker {
}

/*
 * Empty class: an instance carries no data, only its type.
 */
package com.pelvobex.arce.event;

public class ChatSyncMarker {

}

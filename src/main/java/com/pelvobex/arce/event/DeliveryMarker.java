/*
 * Has no fields or methods; only its type tells instances apart.
 */
package com.pelvobex.arce.event;

public class DeliveryMarker {
}

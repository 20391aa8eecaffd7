/*
 * Event payload carrying one mutable message string; the no-argument constructor leaves it null.
 */
package com.pelvobex.core.event;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(){

    }
}

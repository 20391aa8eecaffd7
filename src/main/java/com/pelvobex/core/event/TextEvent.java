/*
 * Event payload holding one mutable text string, set at construction.
 */
package com.pelvobex.core.event;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}

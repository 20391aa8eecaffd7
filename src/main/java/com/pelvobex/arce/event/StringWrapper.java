/*
 * Holds a single string in a public field that any caller can replace.
 */
package com.pelvobex.arce.event;

public class StringWrapper {
    public String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}

/*
 * Wraps one string in a public mutable field; null is accepted.
 */
package com.pelvobex.arce.event;

public class StringBox {
    public String value;


    public StringBox(String value) {
        this.value = value;
    }
}

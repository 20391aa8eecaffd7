/*
 * Wraps one string behind a getter and setter, so holders can replace the value later.
 */
package com.pelvobex.arce.event;

public class StringValueHolder {
    private String value;

    public StringValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

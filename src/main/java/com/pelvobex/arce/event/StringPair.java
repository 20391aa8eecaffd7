/*
 * Holds two strings fixed at construction; with no setters, the pair never changes after creation.
 */
package com.pelvobex.arce.event;

public class StringPair {
    private String first, second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}

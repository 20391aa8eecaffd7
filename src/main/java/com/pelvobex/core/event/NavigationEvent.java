/*
 * Event that names a navigation destination. ErrorFragment posts one with Home when its retry view
 * is clicked.
 */
package com.pelvobex.core.event;

public class NavigationEvent {

    public enum Destination{
        Home,
    }

    public Destination destination;

    public NavigationEvent(Destination destination) {
        this.destination = destination;
    }
}

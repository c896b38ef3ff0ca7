package com.vallevan.freeplayer.weight.eventbus;

/**
 * An EventBus message told apart by its code.
 */
public class Event<T> {

    private String code;

    /**
     * The code is set once; with no setter it never changes.
     */
    public Event(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

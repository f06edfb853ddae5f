/*
 * Holds a counter and a flags value set by callers; the class itself never reads them back.
 */
package com.brarolia.library.module;

public class CounterFlags {

    private int counter;
    private int flags;

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}

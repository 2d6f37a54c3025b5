/*
 * Maps each orientation constant to the fixed int code that ImageFactory.route passes to native
 * code.
 */
package com.meldezo.jni.images;

public enum Degree
{
    None(0),
    Clockwise90(1),
    Clockwise180(2),
    CounterClockwise90(3),
    
    Horizontal(4),
    CounterClockwise90V(5),
    Verticality(6),
    Clockwise90V(7),
    ;
    
    public final int value;
    
    Degree(int v) {
        value = v;
    }
}

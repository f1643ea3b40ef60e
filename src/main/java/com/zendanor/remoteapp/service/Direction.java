/*
 * Direction codes that overlap: UP equals MINUS and DOWN equals PLUS.
 */
package com.zendanor.remoteapp.service;

public interface Direction {
    static final int UP   = 0;
    static final int DOWN = 1;

    static final int PLUS  = 1;
    static final int MINUS = 0;

    static final int UP_POST   = 2;
    static final int DOWN_POST = 3;
}

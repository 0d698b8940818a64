/*
 * Phases the Backward Man's state field holds; it starts HIDDEN.
 */
package com.brivimex;

public enum BackwardManState {
    HIDDEN,
    WATCHING,
    WINDOW_PEEK,
    STALKING,
    RETREATING,
    HUNTING,
    VANISHING
}

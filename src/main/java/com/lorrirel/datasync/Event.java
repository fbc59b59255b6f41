package com.lorrirel.datasync;

/**
 * Marker for everything posted on the library's event buses.
 */
public interface Event {
}

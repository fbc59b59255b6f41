/*
 * Supplies the current wall-clock time in epoch milliseconds as an injectable service.
 */
package com.bravivex.cloud.services;

import org.springframework.stereotype.Service;

@Service
public class Clock {

    public long time() {
        return System.currentTimeMillis();
    }
}

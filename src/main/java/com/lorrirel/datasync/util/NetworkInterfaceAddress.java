/*
 * Holds a network interface together with one of its addresses in final fields, so NetworkUtils
 * can hand both to a filter as a single object.
 */
package com.lorrirel.datasync.util;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;

public class NetworkInterfaceAddress {

    private final NetworkInterface mInterface;
    private final InterfaceAddress mAddress;


    public NetworkInterfaceAddress(NetworkInterface anInterface, InterfaceAddress address) {
        this.mInterface = anInterface;
        this.mAddress = address;
    }

    public NetworkInterface getInterface() {
        return mInterface;
    }

    public InterfaceAddress getAddress() {
        return mAddress;
    }
}

/*
 * Lists the machine's interface addresses as NetworkInterfaceAddress pairs, one per address,
 * optionally narrowed by a filter. getAddresses walks every interface the platform reports; the
 * other methods call it with no filter, a site-local filter, or a site-local IPv4 filter.
 */
package com.lorrirel.datasync.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkUtils {

    private static final Logger logger = Logger.getLogger(NetworkUtils.class.getName());


    /**
     * A null filterFunc keeps every address. An interface with several addresses yields several
     * pairs that share the same NetworkInterface. A SocketException is logged, and the addresses
     * collected so far are returned, possibly none, so callers never see the exception.
     */
    public static Collection<NetworkInterfaceAddress> getAddresses(CollectionUtils.FilterFunc<NetworkInterfaceAddress> filterFunc) {
        List<NetworkInterfaceAddress> result = new ArrayList<NetworkInterfaceAddress>();
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface nif = nis.nextElement();
                for ( InterfaceAddress ifAddr : nif.getInterfaceAddresses() ) {
                    NetworkInterfaceAddress addr = new NetworkInterfaceAddress(nif, ifAddr);
                    if ( filterFunc == null || filterFunc.filter(addr) ) {
                        result.add(addr);
                    }
                }
            }
        }catch (SocketException e) {
            logger.log(Level.SEVERE, "SocketException while trying to fetch information about available network interfaces.", e);
        }
        return result;
    }

    public static Collection<NetworkInterfaceAddress> getAllAddresses() {
        return getAddresses(null);
    }

    public static Collection<NetworkInterfaceAddress> getSiteLocalAddresses() {
        return getAddresses(new CollectionUtils.FilterFunc<NetworkInterfaceAddress>() {
            @Override
            public boolean filter(NetworkInterfaceAddress obj) {
                InetAddress addr = obj.getAddress().getAddress();
                return addr.isSiteLocalAddress();
            }
        });
    }

    /**
     * For IPv4, site-local means the private ranges 10/8, 172.16/12 and 192.168/16; IPv6
     * site-local addresses are dropped by the instanceof check.
     */
    public static Collection<NetworkInterfaceAddress> getSiteLocalIPv4Addresses() {
        return getAddresses(new CollectionUtils.FilterFunc<NetworkInterfaceAddress>() {
            @Override
            public boolean filter(NetworkInterfaceAddress obj) {
                InetAddress addr = obj.getAddress().getAddress();
                boolean isSiteLocal = addr.isSiteLocalAddress();
                boolean isIPv4 = addr instanceof Inet4Address;
                return isSiteLocal && isIPv4;
            }
        });
    }

}

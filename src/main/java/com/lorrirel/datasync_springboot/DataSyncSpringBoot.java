/*
 * Declares an empty interface with no methods or constants.
 */
package com.lorrirel.datasync_springboot;

public interface DataSyncSpringBoot {

}

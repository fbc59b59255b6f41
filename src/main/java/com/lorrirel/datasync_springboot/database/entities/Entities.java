/*
 * Declares an empty interface in the entities package with no members.
 */
package com.lorrirel.datasync_springboot.database.entities;

public interface Entities {
}

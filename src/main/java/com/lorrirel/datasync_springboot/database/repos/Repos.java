/*
 * Empty marker interface in the repository package.
 */
package com.lorrirel.datasync_springboot.database.repos;

public interface Repos {
}

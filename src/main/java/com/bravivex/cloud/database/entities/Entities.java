/*
 * Declares no members, so any type can implement it without adding code.
 */
package com.bravivex.cloud.database.entities;

public interface Entities {}

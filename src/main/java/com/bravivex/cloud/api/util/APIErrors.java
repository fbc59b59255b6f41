/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravivex.cloud.api.util;

public class APIErrors {

}

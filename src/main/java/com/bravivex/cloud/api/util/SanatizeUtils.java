/*
 * Converts a hashed password string to lower case and passes null through unchanged.
 */
package com.bravivex.cloud.api.util;

public class SanatizeUtils {

	public static String hashedPassword(String hashedPassword) {
		// toLowerCase without a Locale argument uses the platform's default locale.
		return hashedPassword != null ? hashedPassword.toLowerCase() : null;
	}

}

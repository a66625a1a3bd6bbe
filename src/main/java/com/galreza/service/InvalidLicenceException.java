/*
 * Checked exception raised when licence data cannot be decrypted or parsed.
 */
package com.galreza.service;

public class InvalidLicenceException extends Exception {

	public InvalidLicenceException(String exceptionMessage) {
		super(exceptionMessage);
	}

}

/*
 * Two licence kinds; getName gives the constant's declared name.
 */
package com.galreza.domain;

public enum LicenceType {

	DEFINITIVA, TEMPORARIA;

	public String getName() {
		return name();
	}
}

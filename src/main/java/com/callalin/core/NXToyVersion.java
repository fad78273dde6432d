package com.callalin.core;

/**
 * The type Nx toy version.
 */
public class NXToyVersion {

	/**
	 * The constant SDK VERSION.
	 */
	public final static String VERSION = "1.3.52"; //SDK VERSION
}

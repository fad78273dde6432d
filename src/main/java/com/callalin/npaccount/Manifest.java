package com.callalin.npaccount;

/**
 * Holds the same permission string as jp.co.callalin.dorakishi.Manifest.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.co.callalin.dorakishi.permission.C2D_MESSAGE";
	}
}

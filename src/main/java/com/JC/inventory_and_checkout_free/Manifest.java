/*
 * Holds one permission name as a constant that code can reference instead of repeating it.
 */
package com.JC.inventory_and_checkout_free;

public final class Manifest {

	public static final class permission {
		/**
		 * The value is the app package name followed by ".permission.C2D_MESSAGE".
		 */
		public static final String C2D_MESSAGE = "com.JC.inventory_and_checkout_free.permission.C2D_MESSAGE";
	}
}

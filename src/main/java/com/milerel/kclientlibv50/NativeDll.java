package com.milerel.kclientlibv50;

/**
 * JNI bridge to the native libraries that scripts load (handles in CDadosCarregados.nativeLibHandles).
 * Its native library does not ship in the tree, so nothing can be loaded and no handle is ever set.
 */
public class NativeDll
{
	/**
	 * Takes a handle as kept in CDadosCarregados.nativeLibHandles.
	 */
	public static native boolean FreeLibrary(long handle);
}

/*
 * Receives login, logout, payment and quit results from PlatformSDK's hooks.
 */
package com.cysavel.base;

public interface PlatformSDKCallback {
	public void onLoginComplete(String message);
	public void onLogout();
	public void onPayComplete(String message);
    public void onQuitComplete(boolean explicitQuit);
}

/*
 * Wi-Fi security kinds: unknown, WPA, WPA2, or both together.
 */
package com.qualelio.taoshare.app.account;

enum SecurityType
{
	UNKNOWN, WPA, WPA2, WPA_WPA2;   
}

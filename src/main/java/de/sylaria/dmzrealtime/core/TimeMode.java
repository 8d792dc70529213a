/*
 * Two constants, REALTIME and PLAYTIME; no behaviour is attached here.
 */
package de.sylaria.dmzrealtime.core;

public enum TimeMode { REALTIME, PLAYTIME }

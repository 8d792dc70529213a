/*
 * Two constants, PERSONAL and SHARED; no behaviour is attached here.
 */
package de.sylaria.dmzrealtime.core;

public enum Scope { PERSONAL, SHARED }

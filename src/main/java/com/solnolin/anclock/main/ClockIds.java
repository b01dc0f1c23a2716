/*
 * Declares a public final class with no fields, methods or constructors.
 */
package com.solnolin.anclock.main;

public final class ClockIds
{
}

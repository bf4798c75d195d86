/*
 * Declares an empty final class with no fields or methods.
 */
package com.pellalor.swipepad.android.addons.morespace;

public final class PlaceholderHolder
{
}

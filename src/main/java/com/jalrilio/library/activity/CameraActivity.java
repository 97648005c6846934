/*
 * Declares an empty abstract class with no members or supertype.
 */
package com.jalrilio.library.activity;

public abstract class CameraActivity {
}

/*
 * An empty interface; it declares no members.
 */
package com.valravo.moderncityhelper.api;

public interface WebService {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.tapsdk.bootstrap.d;

public class TokenPlaceholder {
}

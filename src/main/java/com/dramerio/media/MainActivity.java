/*
 * Declares an empty class with no fields or methods.
 */
package com.dramerio.media;

public class MainActivity  {
}

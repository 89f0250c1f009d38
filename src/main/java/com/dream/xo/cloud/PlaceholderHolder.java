/*
 * Declares an empty public final class with no fields or methods.
 */
package com.dream.xo.cloud;

public final class PlaceholderHolder {
}

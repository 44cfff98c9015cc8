/*
 * Declares a final class with no members, so it holds no state.
 */
package com.torvavo.wallpaper;

public final class EmptyConfig {
}

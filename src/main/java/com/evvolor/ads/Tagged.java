/*
 * Exposes an int hash code for a view.
 */
package com.evvolor.ads;

public interface Tagged {
    int getViewHashCode();
}

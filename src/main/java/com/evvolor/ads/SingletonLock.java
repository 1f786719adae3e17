package com.evvolor.ads;

/** The class whose monitor guards the creation of the shared stores. */
public final class SingletonLock {
}

package com.evvolor.ads;

/** AdManager2's request state; the house-ad flows keep no per-request state in it. */
public class RequestState {
}

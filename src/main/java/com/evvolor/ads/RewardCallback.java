/*
 * Reward ad listener that also carries the code ID of its request.
 */
package com.evvolor.ads;

public abstract class RewardCallback implements RewardAdListener {
    public String codeId;
}

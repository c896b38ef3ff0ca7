package com.huawei.playerinterface.entity;

import com.huawei.PEPlayerInterface.PEPlayer;

/**
 * DRM settings a client hands to a player (HASetParam.DRM), applied to the core before start.
 * No DRM setting is defined yet, so applying passes nothing to the core.
 */
public class DRMInfo {
    /**
     * player is not touched, so any PEPlayer, or null, is accepted.
     */
    public void setDRMInfo(PEPlayer player) {
    }
}

/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.banner.unitgroup.api;

import com.anythink.core.common.g.bq;

/** A mediated network's banner adapter; the stand-in's one network has none. */
public abstract class CustomBannerAdapter {
    public abstract bq getUnitGroupInfo();
}

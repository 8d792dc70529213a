// Stand-in for DragonMineZ, not the real mod: a dragon's ball set and wish screen, by dragon id.
package com.dragonminez.common.init.entities.dragon;

import java.util.LinkedHashMap;
import java.util.Map;

public class DragonDefinition {
    public static final Map<String, DragonDefinition> ALL = new LinkedHashMap<>();
    private final String ballSetId;
    private final String wishScreenId;

    public DragonDefinition(String ballSetId, String wishScreenId) {
        this.ballSetId = ballSetId;
        this.wishScreenId = wishScreenId;
    }

    public String getBallSetId() { return ballSetId; }
    public String getWishScreenId() { return wishScreenId; }
}

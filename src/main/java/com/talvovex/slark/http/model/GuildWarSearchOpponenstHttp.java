/*
 * Server response listing guild war opponents, each with an id, a name and donated heroes
 * described by lid, level and skill levels.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class GuildWarSearchOpponenstHttp extends ErrorableHttp {
    public static class GuildWarOpponentHttp {
        public Integer guild_id;
        public String guild_name;
        public static class SimpleHeroHttp {
            public String lid;
            public Integer level;
            public Integer[] skill_level;
            /**
             * Looks the hero up by lid in the shared dynamic index, so the result depends on what
             * that index holds for the lid.
             */
            public DynamicIndex.Hero toHeroData() {
                return GameContext.dynamicIndex.getHero(lid);
            }
        }
        public SimpleHeroHttp[] donated_heroes;
    }

    public GuildWarOpponentHttp[] list_opponents;
}

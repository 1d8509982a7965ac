/*
 * Holds a version listing: a required game code version, the allowed game code versions, and
 * entries that each give a data version, its minimum game code version, a download URL, a checksum
 * and a description.
 */
package com.talvovex.slark.dynamic.model;

public class DynamicDataVersionsHttp {
    
    public Integer require_game_code_version;
    public Integer[] allow_game_code_versions;
    
    public DynamicDataVersionHttp[] versions;
    
    public static class DynamicDataVersionHttp {
        public Integer version;
        public Integer min_game_code_version_to_use;
        
        public String download_url;
        public String downloaded_checksum;
        public String description;
    }
    
}

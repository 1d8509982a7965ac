/*
 * Lists data versions alongside the allowed and required game code versions; each entry pairs a
 * version number with a download URL and checksum.
 */
package com.talvovex.slark.dynamic.model;

public class DynamicDataVersionsText {
    public DynamicDataVersionText[] versions;
    public Integer[] allow_game_code_versions;
    public Integer require_game_code_version;

    public static class DynamicDataVersionText {
        public String description;
        public Integer version;
        public Integer min_game_code_version_to_use;
        public String download_url;
        public String downloaded_checksum;
    }
}

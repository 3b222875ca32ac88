// Stands in for the Kuaishou ad SDK's SdkConfigManager (com.kwad.sdk): the config that the ad
// server would send is a setting here.
package com.kwad.sdk.core.config;

/**
 * The ad SDK's config.
 */
public class SdkConfigManager {

    /**
     * The member config (JSON), from the system property kwad.member_config.
     */
    public static String getMemberConfig() {
        return System.getProperty("kwad.member_config", "{}");
    }
}

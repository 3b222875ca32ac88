// Stands in for the Kuaishou ad SDK's AdMatrixInfoHelper (com.kwad.sdk).
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Reads the matrix info of an ad.
 */
public class AdMatrixInfoHelper {

    public static AdMatrixInfo getAdMatrixInfo(AdTemplate adTemplate) {
        return adTemplate.adMatrixInfo;
    }
}

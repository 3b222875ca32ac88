// Stands in for the Kuaishou ad SDK's AdTemplate (com.kwad.sdk): an ad as the SDK hands it on.
package com.kwad.sdk.core.response.model;

/**
 * An ad and the matrix info that its cards are built from.
 */
public class AdTemplate {

    public AdMatrixInfo adMatrixInfo = new AdMatrixInfo();
}

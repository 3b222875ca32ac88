// Stands in for the Kuaishou ad SDK's logger BusinessType (com.kwai).
package com.kwai.adclient.kscommerciallogger.model;

/**
 * The business that a report belongs to.
 */
public enum BusinessType {
    TACHIKOMA
}

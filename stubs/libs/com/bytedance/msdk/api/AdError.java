package com.bytedance.msdk.api;

/**
 * Stands in for the ByteDance mediation SDK's AdError (com.bytedance.msdk): the error a failed ad
 * reports. The stand-in's ads never fail.
 */
public class AdError {
}

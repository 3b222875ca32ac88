package com.bytedance.msdk.api.reward;

/**
 * Stands in for the ByteDance mediation SDK's RewardItem (com.bytedance.msdk): the reward that a
 * watched reward video verifies.
 */
public class RewardItem {
}

package pch.apps.pchslots.persistence.dao.rewards

/**
 * Rewarded-video state of the day (the play and decline counters live in AppPref).
 */
interface RewardedVideoDAO

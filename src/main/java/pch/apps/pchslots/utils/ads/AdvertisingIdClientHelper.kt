package pch.apps.pchslots.utils.ads

/**
 * Reads the device's advertising id (Google Play services) for the ad and analytics partners.
 */
interface AdvertisingIdClientHelper

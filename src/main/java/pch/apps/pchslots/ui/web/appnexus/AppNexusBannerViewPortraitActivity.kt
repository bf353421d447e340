package pch.apps.pchslots.ui.web.appnexus

/**
 * The AppNexus banner screen held in portrait (the manifest fixes its orientation).
 */
class AppNexusBannerViewPortraitActivity : AppNexusBannerViewActivity()

package pch.apps.pchslots.ui.web.appnexus

/**
 * The AppNexus banner screen held in landscape (the manifest fixes its orientation).
 */
class AppNexusBannerViewLandscapeActivity : AppNexusBannerViewActivity()

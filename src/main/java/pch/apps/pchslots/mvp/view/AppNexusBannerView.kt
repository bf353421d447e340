package pch.apps.pchslots.mvp.view

/**
 * The AppNexus banner screen: it only shows errors.
 */
interface AppNexusBannerView : View

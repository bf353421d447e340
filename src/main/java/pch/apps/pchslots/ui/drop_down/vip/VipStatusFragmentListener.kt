package pch.apps.pchslots.ui.drop_down.vip

import pch.apps.pchslots.ui.drop_down.vip.progress_view.CustomerProgressView

/**
 * Animation listener that hands the end of the progress animations back to the fragment.
 */
class VipStatusFragmentListener(val vipStatusFragment: VipStatusFragment) : CustomerProgressView.OnAnimationListener

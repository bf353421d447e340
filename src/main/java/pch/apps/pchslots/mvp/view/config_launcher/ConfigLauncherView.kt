/*
 * Marker view contract for the configuration launcher that adds no members to View.
 */
package pch.apps.pchslots.mvp.view.config_launcher

import pch.apps.pchslots.mvp.view.View

interface ConfigLauncherView : View {

}

/*
 * Declares the activity-level component. It hands out the two child injectors, one for fragments
 * and one for activity views. It also offers one inject method per activity type, so an activity
 * can receive its dependencies after it has been created.
 */
package pch.apps.pchslots.dagger.components

import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.ui.BlankLaunchingActivity
import pch.apps.pchslots.ui.MainActivity
import pch.apps.pchslots.ui.ProcessingAnimationActivity
import pch.apps.pchslots.ui.QAToolsActivity
import pch.apps.pchslots.ui.authentication.AuthenticationActivity
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherActivity
import pch.apps.pchslots.ui.web.appnexus.AppNexusBannerViewActivity

interface ActivityInjectorComponent : BaseComponent {
    /**
     * Redeclared from BaseComponent with FragmentInjectorComponent as its type; that component
     * leads on to the fragment-view injector.
     */
    override fun getFragmentInjector(): FragmentInjectorComponent
    override fun getActivityViewInjector(): ActivityViewInjectorComponent


    //Injections:
    fun injectProcessingAnimationActivity(_activity: ProcessingAnimationActivity)
    /**
     * Each inject method takes an instance that already exists and returns nothing, so it acts on
     * the object passed in; a new activity type needs its own method here.
     */
    fun injectBlankLaunchingActivity(_activity: BlankLaunchingActivity)
    fun injectQAToolsActivity(_activity: QAToolsActivity)
    fun injectConfigLauncherActivity(_activity: ConfigLauncherActivity)
    fun injectMainActivity(_activity: MainActivity)
    fun injectAppNexusBannerViewActivity(_activity: AppNexusBannerViewActivity)
    fun injectAuthenticationActivity(_activity: AuthenticationActivity)
}

/*
 * Sound button handler that toggles the owner's sound player. It then reads the new state and
 * mutes or unmutes the machine's sound resources to match.
 */
package pch.apps.pchslots.ui.slot_machine

internal class SlotSoundButtonListener(
    private val owner: SlotMachineCustomView
) : SlotMachineScorePanelView.SoundButtonListener {

    override fun onSoundButtonClicked() {
        owner.mSoundPlayer.toggleSound()
        if (owner.mSoundPlayer.isSoundEnabled()) {
            owner.mSoundPlayer.unmuteSounds(owner.slotMachineView.getSoundResourceList())
        } else {
            owner.mSoundPlayer.muteSounds(owner.slotMachineView.getSoundResourceList())
        }
    }
}

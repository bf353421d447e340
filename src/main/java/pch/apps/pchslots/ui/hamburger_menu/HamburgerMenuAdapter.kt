/*
 * A RecyclerView adapter for a side menu whose row 0 is a profile header (name, email, version
 * text and a sign in/out button) and whose later rows are menu entries. Entries come from the
 * config's items, and the Builder then appends built-in rows in the order its enable calls are
 * made. Every adapter position after 0 maps to mItems at index position minus one. Row clicks go
 * through onItemClick by item id: the four negative ids reach their own listeners and every other
 * id reaches the generic item listener.
 */
package pch.apps.pchslots.ui.hamburger_menu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.use_cases.menu.MenuItemImpl
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuItem

class HamburgerMenuAdapter(config: MenuConfig?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fixed at construction; decides whether the header button reads sign in or sign out.
     */
    private val mIsUserSigned: Boolean
    private val mUserName: String?
    private val mEmail: String?
    private val mVersion: String?
    private val mItems: MutableList<MenuItem?>
    private var mSignButtonClickListener: SignButtonClickListener? = null
    private var mItemClickListener: ItemClickListener? = null
    /**
     * Stays -1 until showSoundMenuItem runs, and toggleSound does nothing while it is negative.
     */
    private var mSoundMenuItemIdx = -1
    private var mSoundToggleListener: SoundToggleListener? = null
    private var mDevToolsClickListener: DevToolsClickListener? = null
    private var mQAToolsClickListener: QAToolsClickListener? = null
    private var mAdsWallClickListener: AdsWallClickListener? = null

    init {
        // Both the config and its header must be non-null, or construction throws a
        // NullPointerException.
        val header = config!!.header
        mIsUserSigned = header!!.isUserSigned
        mUserName = header.userFullName
        mEmail = header.email
        // Prefixes the header version with "v", so a version of "3.2" is shown as "v3.2".
        mVersion = StringBuilder().append("v").append(header.version).toString()
        // Copies the config items into a new list, so the built-in rows added later go into this
        // copy rather than the config's list.
        mItems = ArrayList(config.items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // The view type comes from getItemViewType, which returns TYPE_HEADER only for position 0.
        if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.menu_profile_portrait, parent, false)
            holder = HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.menu_item, parent, false)
            holder = MenuItemViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.userNameView.text = mUserName
            // Characters up to and including the space are trimmed first, so a name made only of
            // whitespace hides the view, and the name must be non-null because of the !! operator.
            holder.userNameView.visibility = if (TextUtils.isEmpty(mUserName!!.trim { it <= ' ' })) View.GONE else View.VISIBLE
            holder.userEmailView.text = mEmail
            holder.userEmailView.visibility = if (TextUtils.isEmpty(mEmail!!.trim { it <= ' ' })) View.GONE else View.VISIBLE
            holder.versionView.text = mVersion
            // mVersion always begins with "v", so it is never empty after trimming and this view
            // is always shown.
            holder.versionView.visibility = if (TextUtils.isEmpty(mVersion!!.trim { it <= ' ' })) View.GONE else View.VISIBLE
            val context = holder.itemView.context
            holder.signButton.text = getSignButtonLabel(context)
            // The listener field is read at click time, so a listener set after binding still gets
            // the click.
            holder.signButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mSignButtonClickListener != null) {
                        mSignButtonClickListener!!.onSignButtonClick()
                    }
                }
            })
        } else if (holder is MenuItemViewHolder) {
            // Skips the header slot, so position 1 reads mItems[0].
            val menuItem = mItems[position - 1]
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The id is captured from the item bound at this position and dispatched by
                    // onItemClick.
                    onItemClick(menuItem!!.id)
                }
            })
            holder.titleView.text = menuItem!!.label
            when {
                // Only rows that report toggleShow get a volume icon, which reflects
                // toggleIsEnabled; other rows use INVISIBLE, which hides the icon but keeps its
                // layout space.
                menuItem.toggleShow() -> {
                    holder.soundIndicator.visibility = View.VISIBLE
                    holder.soundIndicator.setImageResource(if (menuItem.toggleIsEnabled()) R.drawable.ic_volume_on else R.drawable.ic_volume_off)
                }
                else -> {
                    holder.soundIndicator.visibility = View.INVISIBLE
                }
            }
            // Gives rows at positions 1 to 9 fixed resource ids for their container and label.
            setMenuItemId(holder, position)

        }
    }

    private fun setMenuItemId(holder: MenuItemViewHolder?, position: Int) {
        when (position) {
            1 -> {
                // Position 1 is the first menu row after the header, so it gets the _1 ids.
                holder!!.itemContainer.id = R.id.menu_item_1
                holder.titleView.id = R.id.menu_item_label_1
            }
            2 -> {
                holder!!.itemContainer.id = R.id.menu_item_2
                holder.titleView.id = R.id.menu_item_label_2
            }
            3 -> {
                holder!!.itemContainer.id = R.id.menu_item_3
                holder.titleView.id = R.id.menu_item_label_3
            }
            4 -> {
                holder!!.itemContainer.id = R.id.menu_item_4
                holder.titleView.id = R.id.menu_item_label_4
            }
            5 -> {
                holder!!.itemContainer.id = R.id.menu_item_5
                holder.titleView.id = R.id.menu_item_label_5
            }
            6 -> {
                holder!!.itemContainer.id = R.id.menu_item_6
                holder.titleView.id = R.id.menu_item_label_6
            }
            7 -> {
                holder!!.itemContainer.id = R.id.menu_item_7
                holder.titleView.id = R.id.menu_item_label_7
            }
            8 -> {
                holder!!.itemContainer.id = R.id.menu_item_8
                holder.titleView.id = R.id.menu_item_label_8
            }
            9 -> {
                holder!!.itemContainer.id = R.id.menu_item_9
                holder.titleView.id = R.id.menu_item_label_9
            }

        }
    }

    /**
     * Adds one to the item count for the header row.
     */
    override fun getItemCount(): Int {
        return mItems.size + 1
    }

    /**
     * Uses the signed-in flag from the constructor, so the label does not change for the adapter's
     * lifetime.
     */
    fun getSignButtonLabel(context: Context): String {
        return context.getString(if (!mIsUserSigned) R.string.action_sign_in_camel_case else R.string.action_sign_out_camel_case)
    }

    // Negative ids belong to the built-in entries (sound, QA tools, dev tools, ads wall).
    private fun onItemClick(id: Int) {
        // For example, a click on the sound row has id -1 and calls onSoundToggle, while an id of
        // 5 goes to onMenuItemClick(5). A click is dropped when its listener is unset.
        when (id) {
            -1 -> if (mSoundToggleListener != null) {
                mSoundToggleListener!!.onSoundToggle()
            }
            -2 -> if (mQAToolsClickListener != null) {
                mQAToolsClickListener!!.onQAToolsClick()
            }
            -3 -> if (mDevToolsClickListener != null) {
                mDevToolsClickListener!!.onDevToolsClick()
            }
            -4 -> if (mAdsWallClickListener != null) {
                mAdsWallClickListener!!.onAdsWallClick()
            }
            else -> if (mItemClickListener != null) {
                mItemClickListener!!.onMenuItemClick(id)
            }
        }
    }


    /**
     * Only the first position is the header, and every other position is a menu row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_MENU_ITEM
    }

    internal fun setSignButtonClickListener(signButtonClickListener: SignButtonClickListener?) {
        mSignButtonClickListener = signButtonClickListener
    }

    internal fun setItemClickListener(itemClickListener: ItemClickListener?) {
        mItemClickListener = itemClickListener
    }

    internal fun showSoundMenuItem(label: String?, toggleIsEnabled: Boolean, listener: SoundToggleListener?) {
        mSoundToggleListener = listener
        // The sound row always uses id -1 and is the only built-in row created with its toggle
        // shown.
        mItems.add(MenuItemImpl(-1, label, true, toggleIsEnabled))
        // Records the index of the row just appended, and rows added later go after it, so the
        // index stays valid.
        mSoundMenuItemIdx = mItems.size - 1
        notifyDataSetChanged()
    }

    fun toggleSound(soundOn: Boolean) {
        if (mSoundMenuItemIdx >= 0) {
            // Changes the stored item in place, then rebinds every row so the volume icon updates.
            mItems[mSoundMenuItemIdx]!!.toggleEnable(soundOn)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a row with id -3 and no toggle, and onItemClick sends its clicks to the dev tools
     * listener.
     */
    private fun showDevTools(devTools: String?, devToolsClickListener: DevToolsClickListener?) {
        mDevToolsClickListener = devToolsClickListener
        mItems.add(MenuItemImpl(-3, devTools, false, false))
        notifyDataSetChanged()
    }

    /**
     * Appends a row with id -2 and no toggle, and clicks on it reach the QA tools listener.
     */
    private fun showQATools(qaTools: String?, qaToolsClickListener: QAToolsClickListener?) {
        mQAToolsClickListener = qaToolsClickListener
        mItems.add(MenuItemImpl(-2, qaTools, false, false))
        notifyDataSetChanged()
    }

    /**
     * Appends a row with id -4 and no toggle, and clicks on it reach the ads wall listener.
     */
    internal fun showAdsWall(adsWall: String?, adsWallClickListener: AdsWallClickListener?) {
        mAdsWallClickListener = adsWallClickListener
        mItems.add(MenuItemImpl(-4, adsWall, false, false))
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text, icons
     * and ids.
     */
    internal class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemContainer: RelativeLayout = itemView.findViewById<View>(R.id.item_container) as RelativeLayout
        var titleView: TextView = itemView.findViewById<View>(R.id.title) as TextView
        var soundIndicator: ImageView = itemView.findViewById<View>(R.id.sound_indicator) as ImageView

    }


    internal class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The btnSign view must be an AnimatedButton, or the cast throws when the header holder is
         * created.
         */
        var signButton: Button = itemView.findViewById<View>(R.id.btnSign) as AnimatedButton
        var userNameView: TextView = itemView.findViewById<View>(R.id.tvUserName) as TextView
        var userEmailView: TextView = itemView.findViewById<View>(R.id.tvUserEmail) as TextView
        var versionView: TextView = itemView.findViewById<View>(R.id.tvVersion) as TextView

    }

    /**
     * Receives the ids of rows that came from the config, meaning any id not between -4 and -1.
     */
    interface ItemClickListener {
        fun onMenuItemClick(id: Int)
    }

    interface SoundToggleListener {
        fun onSoundToggle()
    }

    interface SignButtonClickListener {
        fun onSignButtonClick()
    }

    interface DevToolsClickListener {
        fun onDevToolsClick()
    }

    interface QAToolsClickListener {
        fun onQAToolsClick()
    }

    interface AdsWallClickListener {
        fun onAdsWallClick()
    }

    /**
     * Builds the adapter from the menu content, with the listeners and the built-in rows asked for.
     */
    class Builder(config: MenuConfig?) {
        /**
         * Creates the adapter as soon as the Builder is made, so every later call changes this one
         * instance.
         */
        private val adapter = HamburgerMenuAdapter(config)

        /**
         * Wraps the Kotlin lambda in the adapter's listener interface, and the same wrapping is
         * used for every setter below.
         */
        fun setSignButtonClickListener(listener: () -> Unit) = apply {
            adapter.setSignButtonClickListener(object : SignButtonClickListener {
                override fun onSignButtonClick() = listener()
            })
        }

        fun setItemClickListener(listener: (Int) -> Unit) = apply {
            adapter.setItemClickListener(object : ItemClickListener {
                override fun onMenuItemClick(id: Int) = listener(id)
            })
        }

        /**
         * Each enable call appends a row at once, so the order of these calls sets the order of
         * the built-in rows after the config items.
         */
        fun enableSoundMenuItem(label: String?, isSoundEnabled: Boolean, listener: () -> Unit) = apply {
            adapter.showSoundMenuItem(label, isSoundEnabled, object : SoundToggleListener {
                override fun onSoundToggle() = listener()
            })
        }

        fun enableAdsWallMenuItem(label: String?, listener: () -> Unit) = apply {
            adapter.showAdsWall(label, object : AdsWallClickListener {
                override fun onAdsWallClick() = listener()
            })
        }

        fun enableQAToolsMenuItem(label: String?, listener: () -> Unit) = apply {
            adapter.showQATools(label, object : QAToolsClickListener {
                override fun onQAToolsClick() = listener()
            })
        }

        fun enableDevToolsMenuItem(label: String?, listener: () -> Unit) = apply {
            adapter.showDevTools(label, object : DevToolsClickListener {
                override fun onDevToolsClick() = listener()
            })
        }

        /**
         * Returns the same adapter on every call rather than building a new one.
         */
        fun build(): HamburgerMenuAdapter = adapter
    }

    companion object {
        /**
         * These two values are the only view types that getItemViewType returns.
         */
        const val TYPE_HEADER = 0
        const val TYPE_MENU_ITEM = 1
    }
}

/*
 * Feeds the game tracker list: each position shows one icon loaded from its URL, with a height
 * taken from a width split evenly among the icons. Tiles before the first uncompleted round are
 * drawn tinted with a check shown. Moving that round index rebinds only the tiles whose state
 * flips. The check container visibility set while binding is what IconsRVItemAnimator reads to
 * decide whether to play the check animation.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.RoundedCornersTransformation;

import timber.log.Timber;

public class IconRVAdapter extends RecyclerView.Adapter<IconViewHolder> {

    /**
     * Positions below this index count as completed.
     */
    public int mFirstUncompletedRound;
    public int mColor;
    public List<String> mIconUrls;
    public RoundedCornersTransformation mTransformation;
    public int mSize;

    /**
     * The list is kept by reference, not copied, so the adapter reads the caller's list directly.
     */
    public IconRVAdapter(@NonNull List<String> iconUrls, int firstUncompletedRound, @ColorInt int colorForCompleted, float cornerRadius, float allocatedWidth) {
        mIconUrls = iconUrls;
        mFirstUncompletedRound = firstUncompletedRound;
        mColor = colorForCompleted;
        mTransformation = new RoundedCornersTransformation(cornerRadius);
        // Icon height is the width over the icon count: 600 px for 5 icons gives 120. An empty
        // list divides by 1.
        mSize = Math.round(allocatedWidth / (mIconUrls.size() == 0 ? 1 : mIconUrls.size()));
    }

    @Override
    public int getItemCount() {
        return mIconUrls.size();
    }

    public void setFirstUncompletedRound(int firstUncompletedRound) {
        // The changed range runs from the smaller index to the larger one: old 2 and new 5 rebind
        // positions 2 to 4, exactly the tiles that switch state. Equal values notify nothing.
        int startFrom = firstUncompletedRound <= mFirstUncompletedRound ? firstUncompletedRound : mFirstUncompletedRound;
        int amount = firstUncompletedRound <= mFirstUncompletedRound ? mFirstUncompletedRound - firstUncompletedRound : firstUncompletedRound - mFirstUncompletedRound;
        if (amount != 0) {
            Timber.d("First uncompleted round has changed: \nFirst affected tile: %s\tAmount of tems affected:%s", startFrom, amount);
            notifyItemRangeChanged(startFrom, amount);
        }
        // Stored after notifying, because the rebind happens on a later layout pass and reads this
        // new value.
        mFirstUncompletedRound = firstUncompletedRound;
    }


    public void setItems(@NonNull List<String> iconUrls) {
        mIconUrls = iconUrls;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        String imageUrl = mIconUrls.get(position);
        // The tag holds the URL last loaded into this view, so a rebind caused only by a state
        // change does not reload the same image.
        Object currentUrl = holder.ivTile.getTag();
        boolean isSameUrl = imageUrl.equals(currentUrl);
        if (!isSameUrl) {
            // A width of 0 in resize keeps the image's aspect ratio at a height of mSize.
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.ic_placeholder_24)
                    .resize(0, mSize)
                    .transform(mTransformation)
                    .into(holder.ivTile);
            holder.ivTile.setTag(imageUrl);
        }
        // With index 3, positions 0 to 2 are completed.
        boolean isCompleted = mFirstUncompletedRound > position;
        if (isCompleted)
            holder.addColorOverlay(mColor);
        else
            holder.ivTile.setColorFilter(null);
        holder.checkContainer.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        holder.checkCircle.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        // The glass overlay used by the check animation is hidden on every bind.
        holder.overlay.setVisibility(View.GONE);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tile,
                        parent,
                        false);
        return new IconViewHolder(view);
    }
}

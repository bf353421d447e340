/*
 * Adapts an ordered list of path ids into horizontal tiles for a RecyclerView. Each id is looked
 * up in a map of Content. Ids with content get colours, an image loaded with Picasso from baseUrl
 * plus a relative path, and a styled action button. Ids without content get a black tile showing
 * the id itself. Clicks on the button go to a listener set through setPlayButtonListener, but only
 * for statuses 1, 2 or 4. updateData swaps both collections in place and rebinds every row.
 */
package pch.apps.pchslots.ui.tiles_subscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pch.apps.libraries.ui.utils.Utility;
import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;

public class TilesSubscreenRVAdapter extends RecyclerView.Adapter<TilesSubscreenRVAdapter.ViewHolder> {

    /**
     * data gives the order of rows; contentMap may lack entries for some ids, and such rows take
     * the fallback branch in onBindViewHolder.
     */
    public List<String> data;
    public Map<String, Content> contentMap;
    /**
     * Captured from the parent in onCreateViewHolder, which always runs before any bind, so
     * setupActionButton can convert dp to pixels.
     */
    public Context context;

    public String baseUrl;

    public PlayButtonClickListener mPlayButtonClickListener;



    public TilesSubscreenRVAdapter(List<String> data, Map<String, Content> contentMap,
                            String baseUrl) {
        this.baseUrl = baseUrl;
        initData(data, contentMap);
    }

    private void initData(List<String> data,
                          Map<String, Content> contentMap) {
        // Both collections are copied, so later changes to the caller's list or map do not reach
        // the adapter. Null arguments throw from addAll and putAll.
        this.data = new ArrayList<>();
        this.data.addAll(data);

        this.contentMap = new HashMap<>();
        this.contentMap.putAll(contentMap);
    }

    // inflates the cell layout from xml when needed
    @NonNull
    @Override
    public TilesSubscreenRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tiles_subscreen, parent, false);
        return new ViewHolder(view);
    }

    private void setupActionButton(final int tileIndex, final ViewHolder holder,
                                   final Content content) {

        // The cast assumes the button's background is a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.rlActionBtn.getBackground();

        // Each style is applied only when its string is non-empty; otherwise the recycled holder
        // keeps its earlier look. Color.parseColor throws on a malformed colour string.
        if (content.get_pch_app_button_button_border_color() != null
                && content.get_pch_app_button_button_border_color().length() > 0) {
            drawable.setStroke((int) Utility.INSTANCE.dpToPx(2, context),
                    Color.parseColor(content.get_pch_app_button_button_border_color()));
        }

        if (content.get_pch_app_button_button_background_color() != null
                && content.get_pch_app_button_button_background_color().length() > 0) {
            drawable.setColor(Color.parseColor(content.get_pch_app_button_button_background_color()));
        }

        if (content.get_pch_app_button_button_text() != null
                && content.get_pch_app_button_button_text().length() > 0) {
            holder.tvEntry.setText(content.get_pch_app_button_button_text());
        }

        if (content.get_pch_app_button_button_text_color() != null
                && content.get_pch_app_button_button_text_color().length() > 0) {

            holder.tvEntry.setTextColor(Color.parseColor(
                    content.get_pch_app_button_button_text_color()));

        }

        // The listener must be set before a tile with status 1, 2 or 4 is clicked. Other statuses
        // ignore the click.
        holder.rlActionBtn.setOnClickListener(v -> {

            if(content.get_status() == 1
                    || content.get_status() == 2
                    || content.get_status() == 4) {

                mPlayButtonClickListener.onPlayButtonClick(v, tileIndex);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    // binds the data to the horizontal recycler view cell
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Guards against a position beyond data, for example after updateData shrinks the list
        // before a pending bind.
        if(position >= getItemCount()) {
            return;
        }

        String pathId = data.get(position);
        Content content = contentMap.get(pathId);

        if(content != null) {

            if(content.get_pch_app_background_color() != null
                    && content.get_pch_app_background_color().length() > 0) {
                holder.rlHorizontalTile.setBackgroundColor(Color.parseColor(
                        content.get_pch_app_background_color()));

            }

            if (content.get_pch_app_image_horizontal_left_2x() != null
                    && content.get_pch_app_image_horizontal_left_2x().length() > 0) {

                String path = content.get_pch_app_image_horizontal_left_2x();
                // The image path is appended directly, so baseUrl must carry any needed separator.
                String url = baseUrl + path;

                Picasso.get().load(url).placeholder(R.drawable.tile_placeholder).into(holder.ivLeft);
            } else {
                Picasso.get().load(R.drawable.tile_default).into(holder.ivLeft);
            }

            setupActionButton(position, holder, content);

            // Status 1, 2 or 4 makes the button visible here; other statuses keep whatever visibility
            // the recycled holder already had.
            if(content.get_status() == 1
                    || content.get_status() == 2
                    || content.get_status() == 4) {
                holder.rlActionBtn.setVisibility(View.VISIBLE);
            }

            // The name text is cleared so a recycled fallback row does not leave an id showing.
            holder.pathNameTV.setText("");

        } else {
            holder.rlHorizontalTile.setBackgroundColor(Color.parseColor("#000000"));
            Picasso.get().load(R.drawable.tile_default).into(holder.ivLeft);

            // Hiding the button here is what keeps fallback rows from showing a stale button,
            // since the content branch never hides it.
            holder.rlActionBtn.setVisibility(View.GONE);
            holder.pathNameTV.setText(pathId);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setPlayButtonListener(PlayButtonClickListener playButtonClickListener) {
        mPlayButtonClickListener = playButtonClickListener;
    }

    public interface PlayButtonClickListener {
        void onPlayButtonClick(View view, int position);
    }

    /**
     * Clears and refills the existing copies rather than replacing them, then rebinds every row
     * because no finer change is known.
     */
    public void updateData(List<String> newData, Map<String, Content> newContentMap) {
        data.clear();
        data.addAll(newData);

        contentMap.clear();
        contentMap.putAll(newContentMap);

        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_horizontal_tile) public RelativeLayout rlHorizontalTile;
        @BindView(R.id.iv_left) public ImageView ivLeft;
        @BindView(R.id.tv_entry) public TextView tvEntry;
        @BindView(R.id.rl_action_btn) public RelativeLayout rlActionBtn;
        @BindView(R.id.path_name_tv) public TextView pathNameTV;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through TilesSubscreenRVAdapter$ViewHolder_ViewBinding,
            // throwing if the item layout lacks any of them.
            ButterKnife.bind(this, itemView);
        }
    }
}

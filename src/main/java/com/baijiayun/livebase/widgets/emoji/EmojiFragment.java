/*
 * Shows the expressions held by an EmojiPresenter in a seven-column grid and passes a tapped one
 * to the registered callback. A tap goes from the item's click listener to the presenter's
 * onItemClick, which looks up the expression and calls back into onExpressionChosen here. The
 * adapter reads the presenter each time it counts or binds, so it should be set before the grid is
 * shown.
 */
package com.baijiayun.livebase.widgets.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.bumptech.glide.Glide;

/** The emoji panel: a grid of the presenter's expressions; a tap hands one to the callback. */
public class EmojiFragment extends Fragment {
    private EmojiPresenter presenter;
    private EmojiSelectCallBack callBack;

    public interface EmojiSelectCallBack {
        void onEmojiSelected(LPExpressionModel emoji);
    }

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    public void setPresenter(EmojiPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallBack(EmojiSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reached from EmojiPresenter.onItemClick; with no callback set, the tap is dropped.
     */
    void onExpressionChosen(LPExpressionModel expression) {
        if (callBack != null) callBack.onEmojiSelected(expression);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, or this cast throws ClassCastException.
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.bjy_base_fragment_emoji, container, false);
        // Twenty expressions, for example, fill rows of 7, 7 and 6.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 7));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_base_item_emoji, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                image.setContentDescription(presenter.getItem(position).name);
                Glide.with(image).load(presenter.getItem(position).url).into(image);
                // The position is read when the click happens, not captured at bind time, so it
                // follows the item if the list shifts.
                image.setOnClickListener(v -> presenter.onItemClick(holder.getBindingAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                // A missing presenter yields an empty grid, which also keeps onBindViewHolder from
                // ever reading it.
                return presenter == null ? 0 : presenter.getCount();
            }
        });
        return grid;
    }
}

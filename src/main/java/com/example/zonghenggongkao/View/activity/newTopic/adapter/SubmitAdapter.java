/*
 * Shows one numbered cell per NewSubmitAllTypeBean, labelled with its 1-based position and styled
 * by question type and by whether the user has answered. Binding a single-choice item also writes
 * every option's choose flag from the saved user answer, so this adapter changes the beans it
 * displays. Taps go to OnNumberClickListener. Single and multiple items use the shared onClick,
 * which reports onNumberItemClick. Short-answer items call onNumberSmallItemClick instead when
 * their parent index is not -1.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.NewSubmitAllTypeBean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * 题号列表的adapter
 */
public class SubmitAdapter extends RecyclerView.Adapter<SubmitAdapter.ViewHolder> implements View.OnClickListener {

    private List<NewSubmitAllTypeBean> items;

    /**
     * The list is kept by reference; binding writes choose flags into its options.
     */
    public SubmitAdapter(List<NewSubmitAllTypeBean> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;

        public ViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.tv_choice);
        }
    }

    @Override
    public void onBindViewHolder(final SubmitAdapter.ViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }

        String type = items.get(position).getType();

        holder.numberView.setTag(position); //设置添加tag用于区分点击的哪个item
        // Position 0 shows "1", position 1 shows "2", and so on.
        holder.numberView.setText((position + 1) + "");
        // Text color and, below, background are reset on each bind, so a recycled cell drops the
        // white text of an answered style.
        holder.numberView.setTextColor(Color.parseColor("#ffb657"));


        if (("single").equals(type)) { //单选样式变为黄线

            holder.numberView.setBackgroundResource(R.drawable.choosed_bg_trans33);

            //设置未选 + 保存已选option
            if ("".equals(items.get(position).getUserAnswer())) {
                // An empty answer clears every flag. A null answer takes the else branch and also
                // ends with every flag false, because no key equals null.
                for (int i = 0; i < items.get(position).getQuestionOptionModels().size(); i++) {
                    items.get(position).getQuestionOptionModels().get(i).setChoose(false);
                }
            } else {
                for (int i = 0; i < items.get(position).getQuestionOptionModels().size(); i++) {
                    // Only the option whose key equals the answer exactly is marked chosen. With
                    // keys A to D and answer "C", only C is true and the cell turns yellow with
                    // white text; if no key matches, the cell keeps its transparent style.
                    items.get(position).getQuestionOptionModels().get(i).setChoose(items.get(position).getQuestionOptionModels().get(i).getKey().equals(items.get(position).getUserAnswer()));

                    //更新样式
                    if (items.get(position).getQuestionOptionModels().get(i).getChoose() != null) {
                        if (items.get(position).getQuestionOptionModels().get(i).getChoose()) {
                            holder.numberView.setBackgroundResource(R.drawable.choosed_yellow_bg2);
                            holder.numberView.setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            holder.numberView.setOnClickListener(SubmitAdapter.this);
        }

        if (("multiple").equals(type)) { //多选样式变为黄线

            // Any answer other than "" counts as answered here, null included, because
            // "".equals(null) is false.
            if (!"".equals(items.get(position).getUserAnswer())) {
                holder.numberView.setBackgroundResource(R.drawable.choosed_yellow_bg2);
                holder.numberView.setTextColor(Color.WHITE);
            } else {
                holder.numberView.setBackgroundResource(R.drawable.choosed_bg_trans1);
                holder.numberView.setTextColor(Color.parseColor("#ffb657"));
            }

            holder.numberView.setOnClickListener(SubmitAdapter.this);

        }

        if (("shortAnswer").equals(type)) { //简答题

            // A short answer has no answered style; a recycled view loses a choice's.
            holder.numberView.setBackgroundResource(0);
            holder.numberView.setTag(position); //设置添加tag用于区分点击的哪个item

            // The parent index is read from the bind-time position when the cell is tapped: -1
            // routes to onNumberItemClick, any other value to onNumberSmallItemClick. The reported
            // position comes from the tag.
            holder.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numberClickListener != null) {
                        //回调外面实现的事件，tag为点击的item位置
                        if (items.get(position).getParentindex() == -1) {
                            numberClickListener.onNumberItemClick(v, (Integer) v.getTag());
                        } else {
                            numberClickListener.onNumberSmallItemClick(v,(Integer) v.getTag());
                        }
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public SubmitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each number cell is inflated from frag_result.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_result, parent, false);
        return new SubmitAdapter.ViewHolder(inflatedView);
    }


    //回调接口（设置适配器的时候回调数据）
    private OnNumberClickListener numberClickListener = null;

    public interface OnNumberClickListener {
        void onNumberItemClick(View v, int position);

        void onNumberSmallItemClick(View v, int position);

    }

    public void setOnNumberClickListener(OnNumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onClick(View v) {

        // With no listener set, taps on single and multiple cells are ignored.
        if (null != numberClickListener) {
            //回调外面实现的事件，tag为点击的item位置
            numberClickListener.onNumberItemClick(v, (Integer) v.getTag());
        }
    }
}

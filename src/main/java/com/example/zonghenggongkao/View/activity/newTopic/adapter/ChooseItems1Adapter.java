/*
 * Binds a list of QuestionOption values to item_fragment rows. Each row shows the option key and
 * its trimmed, formatted text, and the key is styled by theme, font size, choose flag and, when
 * isAnswer is set, by correctness. Taps on the key label or the checked layout reach onClick,
 * which passes the row position stored in the view's tag to MyItemClick1Listener. Theme and text
 * size are read from saved preferences on every bind. setDarkMode and setTextSize change only the
 * most recently created holder directly, then rebind all rows.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.View.activity.newTopic.OptionTextFormatter;

import java.util.List;

public class ChooseItems1Adapter extends RecyclerView.Adapter<ChooseItems1Adapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<QuestionOption> options;

    private ViewHolder myHolder; //最后创建的ViewHolder

    //true表示显示正确答案
    private boolean isAnswer = false;
    /**
     * Only the exact string "multiple" selects the multi-choice drawables; any other value, null
     * included, gets the single-choice styles.
     */
    private String type;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView describeView;
        public TextView nameView;
        public RelativeLayout checkedLayout;
        private final RelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            describeView = view.findViewById(R.id.tv_checked_describe);
            nameView = view.findViewById(R.id.tv_checked_name);
            checkedLayout = view.findViewById(R.id.lv_checked);
            itemLayout = view.findViewById(R.id.rela_item);
        }
    }


    /**
     * The list is kept as given, not copied, so edits to it show after a notify call; getItemCount
     * needs it non-null.
     */
    public ChooseItems1Adapter(MyItemClick1Listener myItemClickListener, List<QuestionOption> questionOptionModels, String type, Context mContext, boolean isAnswer) {

        this.isAnswer = isAnswer;
        this.context = mContext;
        this.type = type;
        this.itemClickListener = myItemClickListener;
        this.options = questionOptionModels;
    }

    private MyItemClick1Listener itemClickListener;


    @Override
    public void onBindViewHolder(final ChooseItems1Adapter.ViewHolder holder, int position) {

        // The theme is read again on each bind, so a recycled row always takes the current saved
        // "isDark" value, which defaults to false.
        Boolean isDark = (Boolean) PreferenceUtils.get(context, "isDark", false);
        if (isDark) {
            holder.itemLayout.setBackgroundResource(R.color.colorDark);
            holder.describeView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
        } else {
            holder.itemLayout.setBackgroundResource(R.color.colorWhite);
            holder.describeView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }

        //textview字体大小
        int textSize = (int) PreferenceUtils.get(context, "TiKuFragment", 16);
        holder.nameView.setTextSize(textSize);
        holder.describeView.setTextSize(textSize);

        holder.nameView.setText(options.get(position).getKey());

        String valueSub = options.get(position).getValue();

        // The value must have at least seven characters: the first three and last four are cut off
        // before formatting. For example, a 10-character value becomes characters 3 to 5, and a
        // shorter value throws StringIndexOutOfBoundsException.
        String value = OptionTextFormatter.getInstance().format(valueSub.substring(0, valueSub.length() - 4).substring(3));
        holder.describeView.setText(value);

        //设置选中样式
        if (("multiple").equals(type)) { //多选题
            // A null choose flag (never chosen) shows as not chosen.
            if (Boolean.TRUE.equals(options.get(position).getChoose())) {
                holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg1);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));

            } else {

                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans1);
            }

        } else { //单选题
            if (Boolean.TRUE.equals(options.get(position).getChoose())) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg);

            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
            }
        }

        holder.nameView.setTag(position); //设置添加tag用于区分点击的哪个item
        // The key label and the row area share this adapter as their listener, so a tap on either
        // reports the same bound position.
        holder.nameView.setOnClickListener(ChooseItems1Adapter.this);

        holder.checkedLayout.setTag(position); //设置添加tag用于区分点击的哪个item
        holder.checkedLayout.setOnClickListener(ChooseItems1Adapter.this);


        //显示正确答案
        if (isAnswer) {
            // This runs after the selection styling, so a right option's green background replaces
            // a yellow chosen one, but the white text color set for a chosen option stays.
            if (("multiple").equals(type)) { //多选题
                if (options.get(position).getRight()) {//正确答案
                    holder.nameView.setBackgroundResource(R.drawable.choosed_green_bg1);
                }
            } else { //单选题
                if (options.get(position).getRight()) {//正确答案
                    holder.nameView.setBackgroundResource(R.drawable.choosed_bg);
                }
            }
        }
    }


    @NonNull
    @Override
    public ChooseItems1Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated view is also kept in a field that each new row overwrites.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment, parent, false);
        myHolder = new ChooseItems1Adapter.ViewHolder(inflatedView);
        int textSize = (int) PreferenceUtils.get(context, "TiKuFragment", 16);
        myHolder.describeView.setTextSize(textSize);
        return myHolder;
    }


    private View inflatedView;

    /**
     * Only myHolder, the newest holder, gets the background here; every other row changes only
     * through the rebind.
     */
    public void setDarkMode(boolean isDarkMode) {
        // The data-set change rebinds every row from the saved preference, not from this argument.
        if (myHolder == null) {
            // no row yet: the rows are styled when they are bound
        } else if (isDarkMode) {
            myHolder.itemLayout.setBackgroundResource(R.color.colorDark);
        } else {
            myHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
        }
        notifyDataSetChanged();
    }


    private int currentIndex;

    //设置字体大小
    public void setTextSize(int textSize) {

        // Each pass styles the same newest holder, so the loop has the effect of one call. After
        // the rebind, every bound row takes its size from the saved "TiKuFragment" preference, not
        // from this argument.
        for (currentIndex = 0; currentIndex < options.size(); currentIndex++) {
            if (myHolder != null) {
                myHolder.nameView.setTextSize(textSize);
                myHolder.describeView.setTextSize(textSize);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return options.size();
    }


    @Override
    public void onClick(View v) {

        if (null != itemClickListener) {
            // The cast needs the Integer position stored in the tag by onBindViewHolder; the value
            // is the position at bind time.
            itemClickListener.onItemClick(v, (Integer) v.getTag()); //回调外面实现的事件，tag为点击的item位置
        }
    }
}

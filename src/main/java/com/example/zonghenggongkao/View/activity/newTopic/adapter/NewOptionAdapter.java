/*
 * Binds QuestionOption rows to item_fragment views for a question of the given type. Each row is
 * styled by the saved theme and font size, by its choose flag, by a matching userAnswer and, when
 * showAnswer is set, by correctness, in that order, so later steps override the background set by
 * earlier ones. The options list must be set through setOptions or the public field before the
 * RecyclerView asks for its count, because getItemCount and binding read it directly. Taps on the
 * key label or the checked layout pass the bound position to OnCheckedClickListener.
 * setShowAnswer, setUserAnswer and setOptions only store a value and take effect on the next bind.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.os.StrictMode;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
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

public class NewOptionAdapter extends RecyclerView.Adapter<NewOptionAdapter.ViewHolder>  {
    /**
     * Defaults to false, so right answers are not marked until setShowAnswer(true) is called and
     * the rows are rebound.
     */
    private boolean showAnswer;
    /**
     * When non-null, it overrides the key background of every row, whatever the question type.
     */
    private String userAnswer;
    public  List<QuestionOption> options;

    private LayoutInflater inflater;

    private Context context;

    private String type;
    public int selectedPosition;

    public NewOptionAdapter(Context mContext, String mType) {
        super();
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.type = mType;
    }

    /**
     * The thread policy logs disk reads, disk writes and network access on the calling thread. The
     * VM policy detects leaked SQLite objects, logs them and then ends the process through
     * penaltyDeath.
     */
    public static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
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



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Guard before any view access.
        if (holder == null) {
            return;
        }

        //夜间模式
        Boolean isDark = (Boolean) PreferenceUtils.get(context, "isDark", false);
        // The theme is read again on every bind, so recycled rows follow the current saved
        // "isDark" value, which defaults to false.
        if (isDark) {
            holder.itemLayout.setBackgroundResource(R.color.colorDark);
            holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans_dark);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
            holder.describeView.setTextColor(context.getResources().getColor(R.color.colorTextHui));

        } else {
            holder.itemLayout.setBackgroundResource(R.color.colorWhite);
            holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
            holder.describeView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));

        }

        //textview字体大小
        int textSize = (int) PreferenceUtils.get(context, "TiKuFragment", 16);
        holder.nameView.setTextSize(textSize);
        holder.describeView.setTextSize(textSize);


        holder.nameView.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());

        //A.、B.、C.
        holder.nameView.setText(options.get(position).getKey());


        //去掉key值
        String valueSub = options.get(position).getValue();

        // The value needs at least seven characters: the first three and last four are dropped.
        // For example, a 10-character value keeps characters 3 to 5, and a shorter value makes
        // substring throw StringIndexOutOfBoundsException.
        String value = OptionTextFormatter.getInstance().format(valueSub.substring(0, valueSub.length() - 4).substring(3));

        holder.describeView.setText(value);


        holder.checkedLayout.setTag(position); //设置添加tag用于区分点击的哪个item
        // The listener reads the position from the tag at tap time, so the position reported is
        // the one stored by the latest bind of this view.
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedListener != null) {
                    checkedListener.onCheckedItemClick(v, (Integer) v.getTag()); //回调外面实现的事件，tag为点击的item位置
                }
            }
        });

        holder.nameView.setTag(position); //设置添加tag用于区分点击的哪个item
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkedListener != null) {
                    checkedListener.onCheckedItemClick(v, (Integer) v.getTag()); //回调外面实现的事件，tag为点击的item位置
                }
            }
        });

        //设置选中样式
        if (("multiple").equals(type)) { //多选题

            // This default style is set before the null check so that a recycled row with no
            // choose flag does not keep an earlier selection.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
            holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans1);

            // The null test has to come first, because the else-if unboxes the Boolean, and
            // unboxing null would throw NullPointerException.
            if (null == options.get(position).getChoose()) {
                // never chosen: the default style stays
            } else if (options.get(position).getChoose()) {
                holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg1);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));

            } else {

                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans1);
            }

        } else { //单选题

            // The single-choice default is its unselected style.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
            holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);

            if (null == options.get(position).getChoose()) {
                // never chosen: the default style stays
            } else if (options.get(position).getChoose()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg);

            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
            }
        }


        // This step runs after the choose styling and replaces only the background. A key whose
        // trimmed text equals userAnswer gets the yellow single-choice style and every other key
        // gets the transparent one, while the text color from the step above stays. For example, a
        // key " B " matches "B".
        if (userAnswer != null) {

            if (holder.nameView.getText().toString().trim().equals(userAnswer)) {
                holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
            }
        }

        //显示正确答案
        if (showAnswer) {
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


    /**
     * Holds only the most recently created holder; it may belong to any row.
     */
    private ViewHolder lastHolder = null;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context, not the parent's.
        View view = inflater.inflate(R.layout.item_fragment, parent, false);
        lastHolder = new ViewHolder(view);
        return lastHolder;
    }


    /**
     * Called before any holder is created, this only rebinds; the rebind restyles every row from
     * the saved preference.
     */
    public void setDarkMode(boolean isDarkMode) {
        // Only lastHolder is restyled directly, including its key background and text color; every
        // other row changes through the rebind.
        if (lastHolder == null) {
            // no row yet: the rows are styled when they are bound
        } else if (isDarkMode) {
            lastHolder.itemLayout.setBackgroundResource(R.color.colorDark);
            lastHolder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans_dark);
            lastHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
        } else {
            lastHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
            lastHolder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
            lastHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here; the caller has to notify the adapter before the change shows.
     */
    public void setShowAnswer(boolean isShow) {
        this.showAnswer = isShow;
    }


    //回调接口（设置适配器的时候回调数据）
    private OnCheckedClickListener checkedListener = null;

    public interface OnCheckedClickListener {
        void onCheckedItemClick(View v, int position);
    }

    /**
     * Passing null stops taps from being reported, since both click handlers check for null.
     */
    public void setOnCheckedClickListener(OnCheckedClickListener checkedListener) {
        this.checkedListener = checkedListener;
    }


    private int currentIndex;

    //设置字体大小
    public void setTextSize(int textSize) {

        // Every pass sets the same lastHolder, so the loop works like a single call. The rebind
        // that follows sets each row's size from the saved "TiKuFragment" preference, not from
        // this argument.
        for (currentIndex = 0; currentIndex < options.size(); currentIndex++) {
            if (lastHolder != null) {
                lastHolder.nameView.setTextSize(textSize);
                lastHolder.describeView.setTextSize(textSize);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The list is stored as given and nothing is redrawn, so the caller must call a notify method
     * after swapping lists.
     */
    public void setOptions(List<QuestionOption> questionOptionModels) {
        this.options = questionOptionModels;
    }

    /**
     * Null turns off the userAnswer override on the next bind; a non-null value is compared with
     * each trimmed key.
     */
    public void setUserAnswer(String answer) {
        this.userAnswer = answer;
    }
}

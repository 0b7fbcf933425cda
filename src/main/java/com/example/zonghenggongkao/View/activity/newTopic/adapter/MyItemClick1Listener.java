package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.view.View;

/** Taps on an option row of {@link ChooseItems1Adapter}. */
public interface MyItemClick1Listener {
    /**
     * The position is the index of the tapped option in the list the adapter was given.
     */
    void onItemClick(View v, int position);
}

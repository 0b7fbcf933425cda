/*
 * Caches quiz and answer events and returns them by time window. doSelector appends each accepted
 * event to items in call order. slice reads windows of that list through ListSlicer, either from
 * scratch on a reset or continuing from the inherited lastIndex. clear empties both the parent
 * cache and items.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuizEventCache extends EventCache {

    public List<CachedEvent> items = new ArrayList<>();

    /**
     * Scans from the end, so it returns the most recent event in the given list whose type starts
     * with prefix, or null when the list is empty or nothing matches.
     */
    public final CachedEvent findLast(String prefix, List<CachedEvent> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getType().startsWith(prefix)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }


    /**
     * 选择器
     *
     * @param name               事件名称
     * @param secondTimestamp    事件触发的秒时间戳
     * @param eventDataJsonObject 事件的数据类型
     */
    @Override
    public boolean doSelector(String name, int secondTimestamp, JsonObject eventDataJsonObject) {
        switch (name) {
            case "quiz_start":            // 问答开始事件
            case "question_pull_res":     // 题目拉取回令
            case "question_pub":          // 题目发布
            case "answer_start":          // 作答开始事件
            case "quiz_end":              // 问答结束事件
            case "question_send_res":     // 题目提交回令
            case "live_gift_broadcast":   // 题目作答结果发布
            case "answer_end":            // 作答结束事件
                // The event is stored with its second timestamp and name. There is no duplicate
                // check, so the same event sent twice is stored twice.
                CachedEvent cachedEvent = new CachedEvent(eventDataJsonObject, secondTimestamp, name);
                items.add(cachedEvent);
                return true;
            default:
                return false;
        }
    }

    /**
     * 根据时间范围（包括beginTimeStamp与endTimeStamp），自支持返回事件列表
     * @param beginTimeStamp 事件的开始时间点
     * @param endTimeStamp   事件的结束时间点
     * @param reset          是否重置index，否：则范围为（index,endTimeStamp]
     * @return 返回筛选事件列表
     */
    @Override
    public List<? extends CachedEvent> slice(int beginTimeStamp, int endTimeStamp, boolean reset) {
        if (reset) {
            lastIndex = 0;
            int begin = ListSlicer.findIndex(items, beginTimeStamp, false);
            int end = ListSlicer.findIndex(items, endTimeStamp, false);
            List<CachedEvent> subList = new ArrayList<>(ListSlicer.subList(items, begin, end));
            /*
             * 回退时，需要额外把答题事件放到列表最后，否则会出现：
             * 1）answer_end事件结束答日，answer show组件移除控件，quiz_start类型的组件显示
             * 2）quiz_start事件由于比answer_end事件更靠后，quiz_start事件结束时，显示新答题生成的quiz_start组件
             */
            Iterator<CachedEvent> iterator = subList.iterator();
            List<CachedEvent> reserveQuizEvents = new ArrayList<>();
            // First keeps, in order, every event whose type starts with neither answer nor quiz;
            // question and gift events stay here.
            while (iterator.hasNext()) {
                CachedEvent cachedEvent = iterator.next();
                if (cachedEvent.getType().startsWith("answer") || cachedEvent.getType().startsWith("quiz")) {
                    continue;
                }
                reserveQuizEvents.add(cachedEvent);
            }
            // Example: a window of [quiz_start, question_pub, answer_start, answer_end, quiz_end]
            // becomes [question_pub, answer_end, quiz_end]. The answer event is added before the
            // quiz event, so the quiz event is last when both exist.
            CachedEvent answer = findLast("answer", subList);
            CachedEvent quiz = findLast("quiz", subList);
            if (answer != null) {
                reserveQuizEvents.add(answer);
            }
            if (quiz != null) {
                reserveQuizEvents.add(quiz);
            }
            return reserveQuizEvents;
        } else {
            // Both bounds are searched from lastIndex onward, and end becomes the next lastIndex,
            // so this path suits windows that move forward; going back needs a reset call.
            int begin = ListSlicer.findIndexFrom(items, lastIndex, beginTimeStamp, false);
            int end = ListSlicer.findIndexFrom(items, lastIndex, endTimeStamp, false);
            lastIndex = end;
            return new ArrayList<>(ListSlicer.subList(items, begin, end));
        }
    }

}

/*
 * Runs tasks strictly one after another, kept as a doubly linked list behind a sentinel head node,
 * with one pointer on the item in progress. start() moves the pointer to the first real item and
 * calls its run(). The item reports back later through setResult, setError or setCancel, which
 * moves the pointer on. Between items the queue listener may pause the queue, and once the pointer
 * passes the tail the queue is Completed.
 */
package com.baijiayun.blive.utils;

import com.baijiayun.blive.context.BLiveError;

/**
 * BLive任务的任务队列
 * 以链表形式串联任务项目
 */
public class SDKTaskQueue {

    public enum TaskQueueState {
        Initial,//初始状态，可以加入项目，可以开始
        Started,//已开始的状态，不可以加入项目
        Paused,//已暂停的状态，可以重新加入项目，可以重新开始
        Completed//任务已结束，不能再开始
    }

    public interface BTaskItemListener {
        /**
         * 通知即将开始执行
         */
        void onTaskShouldRun(TaskItem item);

        /**
         * 通知完成这一项任务
         */
        void onTaskCompleted(TaskItem item);
    }

    /**
     * One node of the queue: run() only starts the work, and the queue moves on only when the
     * subclass later calls setResult, setError or setCancel while it is the current item.
     */
    public static abstract class TaskItem<T>{
        private SDKTaskQueue parent;
        private TaskItem next;
        private TaskItem previous;
        private BTaskItemListener listener;
        private T result;
        private BLiveError error;

        public TaskItem(BTaskItemListener listener) {
            this.listener = listener;
        }

        public abstract void run();

        public abstract String getTaskName();

        public void onCancel(){

        }

        public BLiveError getError() {
            return error;
        }

        public TaskItem getNextTaskItem() {
            return next;
        }

        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        public SDKTaskQueue getQueue() {
            return parent;
        }

        public T getResult() {
            return result;
        }

        /**
         * 设置任务被取消
         */
        public final void setCancel(){
            onCancel();
            if(parent!=null){
                parent.setItemCancelled(this);
            }
        }

        /**
         * 设置这个任务发生错误
         */
        public final void setError(BLiveError error) {
            // An error finishes the item just as a result does, so the queue goes on to the next
            // item unless it is paused; retry() can re-run the item while the pointer still rests
            // on it.
            this.error = error;
            if(parent!=null){
                parent.setItemFinish(this);
            }
        }

        /**
         * 设置有结果
         */
        public final void setResult(T result) {
            this.result = result;
            this.error = null;
            if(parent!=null){
                parent.setItemFinish(this);
            }
        }


    }

    /**
     * While items are being added this is the tail; while running it is the current item; after
     * the last item finishes it becomes null.
     */
    private TaskItem pointTaskItem;
    private TaskItem<Object> taskQueue;
    private TaskQueueState state = TaskQueueState.Initial;
    private BTaskQueueListener listener;
    private int mTaskCount = 0;

    public SDKTaskQueue(BTaskQueueListener listener) {
        this.listener = listener;
        taskQueue = new TaskItem<Object>(null) {
            @Override
            public String getTaskName() {
                return "Header of taskQueue";
            }

            @Override
            public void run() {

            }
        };
        pointTaskItem = taskQueue;
    }

    /**
     * 执行任务单元的执行
     */
    private void runTaskItem(TaskItem item) {
        if (item == null) {
            state = TaskQueueState.Completed;
            if (listener != null) {
                //通知整个项目都完成了
                listener.onTaskQueueFinished(this);
            }
            return;
        }
        if (item.listener != null) {
            item.listener.onTaskShouldRun(item);
        }
        // A thrown exception is only logged: the item is not marked finished, so the queue waits
        // on it until setResult, setError or setCancel is called.
        try {
            item.run();
        }catch (Exception e){
            BLiveLogger.e(e);
        }
    }

    private void setItemCancelled(TaskItem item) {
        setItemFinish(item);
    }

    /**
     * 当子任务完成以后，只会由当前的指针指着的进行回调
     */
    private void setItemFinish(TaskItem item) {
        // A report from any item other than the current one is ignored, such as a late callback
        // after the queue has moved on.
        if(pointTaskItem != item){
            return;
        }
        if (item.listener != null) {
            item.listener.onTaskCompleted(item);
        }
        // The pause check runs after every finished item: a pause() asked for while it ran, or the
        // listener returning true, leaves the pointer on that item, and resume() continues with
        // the one after it.
        boolean pauseFlag = state == TaskQueueState.Paused || listener != null && listener.areYouNeedPauseTheTaskQueue(this, item);
        // If not paused, the next item runs inside this call, and an item that finishes
        // synchronously inside run() comes straight back here, so a chain of such items nests
        // deeper on the call stack.
        if (pauseFlag) {
            //暂停了
            state = TaskQueueState.Paused;
        } else {
            //运行到下一个任务执行体去
            runTaskItem(pointTaskItem = pointTaskItem.next);
        }
    }

    public interface BTaskQueueListener {
        /**
         * 如果你需要停顿，return true
         */
        boolean areYouNeedPauseTheTaskQueue(SDKTaskQueue queue, TaskItem item);

        /**
         * 当整个队列结束了
         */
        void onTaskQueueFinished(SDKTaskQueue queue);

        void onTaskQueueShouldStart(SDKTaskQueue queue);
    }

    /**
     * 任务项目添加到任务队列中
     */
    public <T> void addTaskItem(TaskItem<T> item) {
        // Adding is refused while Started or Completed, and an item owned by another queue is
        // rejected; an item already owned by this queue passes this check.
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        // Appends after the pointer and moves the pointer to the new item; in Initial the pointer
        // sits on the tail, so this builds the list in order. A paused queue keeps its pending
        // items and its position, so the item goes to the tail.
        if (state == TaskQueueState.Paused) {
            appendTaskItemAtTailDuringProcessing(item);
            return;
        }
        pointTaskItem.next = item;
        item.previous = pointTaskItem;
        item.next = null;
        item.parent = this;
        pointTaskItem = item;
        mTaskCount++;
    }

    public <T> void appendTaskItemAtTailDuringProcessing(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        TaskItem tail = pointTaskItem;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = item;
        item.previous = tail;
        item.parent = this;
        mTaskCount++;
    }

    /**
     * Counts previous links back to the head, which is 0, so with A, B and C added C gives 3; an
     * item unlinked by stop() has no previous link and gives 0.
     */
    public int getIndexOfTask(TaskItem item) {
        int index = 0;
        while (item.previous != null) {
            item = item.previous;
            index++;
        }
        return index;
    }

    public TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    public TaskQueueState getState() {
        return state;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public void pause(){
        // Only marks the state: the running item is not interrupted, and the pause takes hold when
        // it finishes. A null pointer, as after completion, leaves the state unchanged.
        if(pointTaskItem==null){
            return;
        }
        state = TaskQueueState.Paused;
    }

    public void restart() {
        // Rewinds to the head and goes through Initial, so the list runs again from the first
        // item, even after Completed, and the start listener is told again.
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        start();
    }

    public void resume() {
        start();
    }

    public void retry() {
        // Re-runs the item under the pointer without moving the pointer and without notifying the
        // start listener, for example after the listener paused on a failed item.
        pointTaskItem.error = null;
        state = TaskQueueState.Started;
        //表示用户已经处理了错误
        runTaskItem(pointTaskItem);
    }

    public void start() {
        if (state == TaskQueueState.Started) {
            //开启过了，就不允许多次开启
            return;
        }
        if (state == TaskQueueState.Completed) {
            //结束之后不可再次开启，只能从初始停止之后开启
            return;
        }
        if (state == TaskQueueState.Initial) {
            //初始状态，指针回到队头并通知即将开始
            pointTaskItem = taskQueue;
            if (listener != null) {
                listener.onTaskQueueShouldStart(this);
            }
        }

        // From Paused the pointer still rests on the last finished item, so advancing it resumes
        // with the one after; an empty queue goes straight to Completed.
        state = TaskQueueState.Started;
        //只能执行项目指针之后的项目
        runTaskItem(pointTaskItem = pointTaskItem.next);
    }

    public void stop() {
        pointTaskItem = taskQueue.next;
        TaskItem next;
        while (pointTaskItem != null) {
            next = pointTaskItem.next;
            pointTaskItem.previous = null;
            pointTaskItem.next = null;
            pointTaskItem.parent = null;
            pointTaskItem.result = null;
            pointTaskItem.listener = null;
            pointTaskItem.error = null;
            // parent is already null here, so setCancel only calls onCancel and cannot advance the
            // queue while it is torn down.
            pointTaskItem.setCancel();
            pointTaskItem = next;
        }
        taskQueue.next = null;
        pointTaskItem = taskQueue;
        mTaskCount = 0;
        state = TaskQueueState.Initial;
    }
}

package com.baijiayun.liveuibase.speaklist;

import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Base of the items of the speaker list: where the item is shown, and the moves between the list,
 * full screen, the main video and max screen. A click on the item opens its options.
 */
public abstract class BaseSwitchItem implements Switchable {
    protected SwitchableStatus status = SwitchableStatus.None;
    protected SpeakItemType itemType = SpeakItemType.Record;
    protected RouterViewModel routerListener;
    protected boolean isInFullScreen;
    private SwitchableStatus statusBeforeFullScreen = SwitchableStatus.None;
    private SwitchableStatus statusBeforeMaxScreen = SwitchableStatus.None;

    public BaseSwitchItem(RouterViewModel routerViewModel) {
        this.routerListener = routerViewModel;
    }

    public SpeakItemType getItemType() {
        return itemType;
    }

    @Override
    public boolean isPlaceholderItem() {
        return false;
    }

    @Override
    public SwitchableStatus getSwitchableStatus() {
        return status;
    }

    @Override
    public void setSwitchableStatus(SwitchableStatus status) {
        this.status = status;
    }

    /** Takes the place, and the status, that the other item had. */
    public void replaceVideoSync(Switchable switchable) {
        View view = getView();
        View other = switchable.getView();
        if (view == null || other == null || !(other.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) other.getParent();
        int index = parent.indexOfChild(other);
        parent.removeView(other);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view, index);
        status = switchable.getSwitchableStatus();
    }

    /** The PPT and the main video can change places when the main video is this item's. */
    public boolean canSwitchPPTAndMainVideo() {
        return getSwitchableType() == SwitchableType.MainItem && routerListener.getPptViewData().getValue() != null;
    }

    /** A click opens the item's options. */
    public void registerClickEvent(View view) {
        view.setOnClickListener(v -> showOptionDialog());
    }

    public void switchToSpeakList() {
        status = SwitchableStatus.SpeakList;
    }

    /** The room moves the view into its full-screen place, and back. */
    public void switchToFullScreen(boolean isFullScreen) {
        if (isFullScreen && !isInFullScreen) statusBeforeFullScreen = status;
        isInFullScreen = isFullScreen;
        if (!isFullScreen) status = statusBeforeFullScreen;
        routerListener.getSwitch2FullScreen().setValue(isFullScreen ? this : null);
    }

    public void switchToMainScreen() {
        status = SwitchableStatus.MainVideo;
        routerListener.setMainVideoItem(this);
    }

    public void switchToMaxScreen() {
        status = SwitchableStatus.MaxScreen;
    }

    /**
     * Puts this item in max screen, or back to where it was (the main video or the speaker list)
     * when it is there already; the room swaps its view with the courseware, and back.
     */
    public void switchPPTVideoSync() {
        if (status != SwitchableStatus.MaxScreen) {
            statusBeforeMaxScreen = status;
            switchToMaxScreen();
        } else if (statusBeforeMaxScreen == SwitchableStatus.MainVideo) {
            switchToMainScreen();
        } else {
            switchToSpeakList();
        }
        routerListener.getSwitch2MaxScreen().setValue(status == SwitchableStatus.MaxScreen ? this : null);
    }

    public abstract void showOptionDialog();

    /** The awards the item's user holds; called when the room's tally changes. */
    public void notifyAwardChange(int count) {
    }
}

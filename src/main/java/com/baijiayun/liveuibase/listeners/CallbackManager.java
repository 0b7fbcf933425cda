/*
 * Process-wide holder for optional room callbacks: entering a room from a conflicting login,
 * sharing, exit, custom pages, gifts, cash and shop products. Each getter returns whatever its
 * setter last stored, which may be null, so callers must check before invoking.
 * addDefaultLoginConflictCallback installs a built-in conflict handler that shows a confirmation
 * dialog. destroy clears all eight references, so callbacks must be set again before the next use.
 * The fields are plain and unsynchronized.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPSimpleShareListener;
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder;

public class CallbackManager {

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * single instance lazily without explicit locking.
     */
    private static class CallbackManagerHolder{
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public static CallbackManager getInstance(){
        return CallbackManagerHolder.INSTANCE;
    }

    private LPRoomListener.RoomEnterConflictListener enterRoomConflictListener;
    private LPShareListener shareListener;
    private LPSimpleShareListener simpleShareListener;
    private LPRoomListener.LPRoomExitListener exitListener;
    private LPRoomListener.LPRoomCustomPageListener customPageListener;
    private LPLiveShowRoomListener.LPRoomGiftClickListener giftClickListener;
    private LPLiveShowRoomListener.LPRoomCashClickListener cashClickListener;
    private LPLiveShowRoomListener.LPShopProductCallback shopProductCallback;

    private CallbackManager() {

    }

    /**
     * Overwrites any conflict listener set earlier. The captured context is used only to read the
     * message string, while the dialog itself is built on the dialogContext passed in at call
     * time; the lambda keeps that context until the listener is replaced or destroy runs.
     */
    public void addDefaultLoginConflictCallback(final Context context) {
        this.enterRoomConflictListener = (dialogContext, loginType, callback) -> {
            String loginTypeName;
            // Maps the conflicting login type to a display label; PC_H5 and PC_HTML share one
            // label, and any other value falls back to its enum constant name. A null loginType
            // makes this switch throw a NullPointerException.
            switch (loginType) {
                case Android:
                    loginTypeName = "Android";
                    break;
                case iOS:
                    loginTypeName = "iOS";
                    break;
                case PC_Client:
                    loginTypeName = "PC客户";
                    break;
                case PC_H5:
                case PC_HTML:
                    loginTypeName = "PC网页";
                    break;
                case PC_MAC_Client:
                    loginTypeName = "MAC客户";
                    break;
                default:
                    loginTypeName = loginType.name();
            }


            // The live_login_conflict string is used as a format pattern, with the label filling
            // its placeholder. Touching outside does not dismiss the dialog, and pressing the
            // confirm button calls callback.exit().
            new ThemeMaterialDialogBuilder(dialogContext)
                    .content(String.format(context.getString(R.string.live_login_conflict), loginTypeName))
                    .positiveText(R.string.confirm)
                    .canceledOnTouchOutside(false)
                    .onPositive((dialog, which) -> callback.exit())
                    .show();
        };
    }

    /**
     * Also clears the listener installed by addDefaultLoginConflictCallback, so the default
     * conflict dialog is gone until it is added again.
     */
    public void destroy(){
        this.enterRoomConflictListener = null;
        this.shareListener = null;
        this.simpleShareListener = null;
        this.exitListener = null;
        this.customPageListener = null;
        this.giftClickListener = null;
        this.cashClickListener = null;
        this.shopProductCallback = null;
    }

    public LPLiveShowRoomListener.LPRoomCashClickListener getCashClickListener() {
        return cashClickListener;
    }

    public LPRoomListener.LPRoomCustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    public LPRoomListener.RoomEnterConflictListener getEnterRoomConflictListener() {
        return enterRoomConflictListener;
    }

    public LPRoomListener.LPRoomExitListener getExitListener() {
        return exitListener;
    }

    public LPLiveShowRoomListener.LPRoomGiftClickListener getGiftClickListener() {
        return giftClickListener;
    }

    public LPShareListener getShareListener() {
        return shareListener;
    }

    public LPLiveShowRoomListener.LPShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public LPSimpleShareListener getSimpleShareListener() {
        return simpleShareListener;
    }

    public void setCashClickListener(LPLiveShowRoomListener.LPRoomCashClickListener cashClickListener) {
        this.cashClickListener = cashClickListener;
    }

    public void setCustomPageListener(LPRoomListener.LPRoomCustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    public void setEnterRoomConflictListener(LPRoomListener.RoomEnterConflictListener enterRoomConflictListener) {
        this.enterRoomConflictListener = enterRoomConflictListener;
    }

    public void setExitListener(LPRoomListener.LPRoomExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setGiftClickListener(LPLiveShowRoomListener.LPRoomGiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public void setShareListener(LPShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShopProductCallback(LPLiveShowRoomListener.LPShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }

    public void setSimpleShareListener(LPSimpleShareListener simpleShareListener) {
        this.simpleShareListener = simpleShareListener;
    }
}

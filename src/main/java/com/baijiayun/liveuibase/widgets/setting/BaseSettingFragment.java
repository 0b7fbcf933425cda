/*
 * Gives settings panels a fixed lifecycle: onCreateView inflates the subclass's layout and wraps
 * it in $, onViewCreated then calls init, and onDestroyView calls dispose. Subclasses can
 * therefore query their views in init. The protected helpers read the live room through
 * routerViewModel for class, role, speaking, recorder and resolution state.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.QueryPlus;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Base of the settings panels: inflates {@link #getLayoutId()}, queries its views through
 * {@code $} and reads the room's state for its subclasses. The host sets {@link #routerViewModel}
 * before the panel is shown.
 */
public abstract class BaseSettingFragment extends Fragment {
    /**
     * Each helper reads liveRoom from this field, so it must be set before init or any helper
     * runs.
     */
    public RouterViewModel routerViewModel;
    /**
     * Set in onCreateView and wraps the inflated root view.
     */
    protected QueryPlus $;

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState);

    public abstract void dispose();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = new QueryPlus(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after $ has been set, so init can query views through it.
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dispose runs after the base onDestroyView.
        dispose();
    }

    private LiveRoom getLiveRoom() {
        return routerViewModel.liveRoom;
    }

    protected boolean isClassStart() {
        return getLiveRoom().isClassStarted();
    }

    protected boolean isTeacherOrAssistant() {
        return getLiveRoom().isTeacherOrAssistant();
    }

    /** Whether the student is among the speakers, his request to speak granted. */
    protected boolean isStudentSpeakApply() {
        String userId = getLiveRoom().getCurrentUser().getUserId();
        // Looks for the current user's id among the users in the speak queue; an empty queue gives
        // false.
        for (IMediaModel media : getLiveRoom().getSpeakQueueVM().getSpeakQueueList()) {
            if (userId.equals(media.getUser().getUserId())) return true;
        }
        return false;
    }

    protected boolean isVideoAttached() {
        return getLiveRoom().getRecorder().isVideoAttached();
    }

    protected boolean isAudioAttached() {
        return getLiveRoom().getRecorder().isAudioAttached();
    }

    /** Whether a phone camera stands in for this user's camera. */
    protected boolean isReplaceCamera() {
        return getLiveRoom().getSpeakQueueVM().isReplacedUser();
    }

    protected LPConstants.LPResolutionType getVideoDefinition() {
        return getLiveRoom().getRecorder().getVideoDefinition();
    }

    @Nullable
    protected LPError setCaptureVideoDefinition(LPConstants.LPResolutionType type) {
        // Returns the recorder's result unchanged, which may be null.
        return getLiveRoom().getRecorder().setCaptureVideoDefinition(type);
    }

    protected void showToastMessage(String message) {
        // requireContext throws if the fragment is not attached.
        ToastCompat.showToast(requireContext(), message, android.widget.Toast.LENGTH_SHORT);
    }
}

/* Stand-in for the live-class core (outside code): the class tools: awards, roll call and the
 * lucky wheel, whose start, result and end everyone is told as the server would. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    /** The wheel's events: these two, or the result ("1" to "6"). */
    public static final String TURNTABLE_START = "start";
    public static final String TURNTABLE_END = "end";
    private final PublishSubject<String> turntable = PublishSubject.create();
    private final PublishSubject<LPInteractionAwardModel> award = PublishSubject.create();
    private final List<LPAwardConfig> awardConfigs = new ArrayList<>();
    private LPInteractionAwardModel awardValue;
    private boolean assistantRollCall;

    public List<LPAwardConfig> getAwardConfigs() {
        return awardConfigs;
    }

    public boolean enableAssistantRollCall() {
        return assistantRollCall;
    }

    /** Gives a user an award: the room's tally goes up and everyone is told. */
    public void requestAward(String userNumber, String userName) {
        LPInteractionAwardModel next = new LPInteractionAwardModel();
        if (awardValue != null) next.value.recordAward.putAll(awardValue.value.recordAward);
        LPInteractionAwardModel.AwardRecord record = next.value.recordAward.get(userNumber);
        LPInteractionAwardModel.AwardRecord updated = new LPInteractionAwardModel.AwardRecord();
        updated.name = userName;
        updated.count = record == null ? 1 : record.count + 1;
        next.value.recordAward.put(userNumber, updated);
        awardValue = next;
        award.onNext(next);
    }

    public Observable<LPInteractionAwardModel> getObservableOfAward() {
        return award;
    }

    public LPInteractionAwardModel getAwardValue() {
        return awardValue;
    }

    /** The teacher starts a wheel. */
    public void requestTurntableStart() {
        turntable.onNext(TURNTABLE_START);
    }

    /** The teacher's spin stopped at this number. */
    public void requestTurntableResult(int result) {
        turntable.onNext(String.valueOf(result));
    }

    public void requestTurntableEnd() {
        turntable.onNext(TURNTABLE_END);
    }

    public Observable<String> getObservableOfTurntable() {
        return turntable;
    }
}

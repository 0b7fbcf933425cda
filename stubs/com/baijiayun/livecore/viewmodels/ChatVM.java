/* Stand-in for the live-class core (outside code): the chat. A message sent goes to everyone in the
 * room, the sender too, as the server would relay it; a message taken back is told as well. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevokeModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ChatVM {
    private final PublishSubject<IMessageModel> received = PublishSubject.create();
    private final PublishSubject<LPMessageRevokeModel> revoked = PublishSubject.create();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final LPUserModel me;

    public ChatVM(LPUserModel me) {
        this.me = me;
    }

    /** Sends text, or an image when type is Image (the content is then its address). */
    public LPMessageModel sendMessage(LPUserModel from, LPConstants.MessageType type, String content) {
        LPMessageModel message = new LPMessageModel();
        message.id = String.valueOf(nextId.getAndIncrement());
        message.from = from == null ? me : from;
        message.type = type;
        if (type == LPConstants.MessageType.Image) message.url = content; else message.content = content;
        received.onNext(message);
        return message;
    }

    public void sendMessage(String text) {
        sendMessage(me, LPConstants.MessageType.Text, text);
    }

    public void revokeMessage(String messageId) {
        LPMessageRevokeModel revoke = new LPMessageRevokeModel();
        revoke.messageId = messageId;
        revoked.onNext(revoke);
    }

    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return received;
    }

    public Observable<LPMessageRevokeModel> getObservableOfMsgRevoke() {
        return revoked;
    }
}

package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.api.msg.MsgAttachment;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK. There is no service desk: the chat is kept on this
 * machine, in memory. openServiceActivity opens the stand-in's own chat screen
 * (ServiceChatActivity), where what the user sends is listed. Messages from the service count
 * as unread while that screen is not showing; opening it reads them. Listeners hear of every
 * change of the unread count, on the main thread.
 */
public class Unicorn {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    private static final List<UnicornMessage> messages = new ArrayList<>();

    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static ConsultSource openSource;
    private static int unreadCount;
    private static ServiceChatActivity showingChat;

    public static void init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
    }

    /**
     * null forgets the user.
     */
    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /**
     * Ends the user's chat: the user, the messages and the unread count are dropped.
     */
    public static void logout() {
        userInfo = null;
        synchronized (messages) {
            messages.clear();
        }
        setUnreadCount(0);
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openSource = source;
        Intent intent = new Intent(context, ServiceChatActivity.class);
        intent.putExtra(ServiceChatActivity.EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * register true adds the listener, false removes it.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (register) {
                listeners.add(listener);
            }
        }
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The newest message of the chat, or null when there is none.
     */
    public static UnicornMessage queryLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /**
     * For tests only (no app code calls it): a message from the service arrives. The service
     * desk is not rebuilt, so this is the only way one comes.
     */
    public static void receiveMessageForTest(String text) {
        add(new UnicornMessage(false, text, null));
        if (showingChat == null) {
            setUnreadCount(unreadCount + 1);
        }
    }

    static YSFOptions getOptions() {
        return options;
    }

    static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    static ConsultSource getOpenSource() {
        return openSource;
    }

    static List<UnicornMessage> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    static void sendText(String text) {
        add(new UnicornMessage(true, text, null));
    }

    /**
     * Sends the card of the source's product when the chat opens: every time with alwaysSend,
     * otherwise only when no card of that title was sent before.
     */
    static void sendProductCard(ProductDetail detail) {
        final String summary = "[商品]" + detail.getTitle();
        if (!detail.isAlwaysSend()) {
            for (UnicornMessage message : getMessages()) {
                if (message.getAttachment() != null && summary.equals(message.getContent())) {
                    return;
                }
            }
        }
        add(new UnicornMessage(true, summary, new MsgAttachment() {
            @Override
            public String getContent(Context context) {
                return summary;
            }
        }));
    }

    /**
     * The chat screen that shows now, or null when none shows; showing reads every message.
     */
    static void setShowingChat(ServiceChatActivity chat) {
        showingChat = chat;
        if (chat != null) {
            setUnreadCount(0);
        }
    }

    private static void add(UnicornMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
        final ServiceChatActivity chat = showingChat;
        if (chat != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    chat.showMessages();
                }
            });
        }
    }

    private static void setUnreadCount(int count) {
        if (count == unreadCount) {
            return;
        }
        unreadCount = count;
        final int told = count;
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                List<UnreadCountChangeListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (UnreadCountChangeListener listener : copy) {
                    listener.onUnreadCountChange(told);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            mainHandler.post(tell);
        }
    }
}

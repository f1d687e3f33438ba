/*
 * Holds one notification message and, when run, passes it with the dispatcher's context to the
 * dispatcher listener's click callback.
 */
package com.vivo.push.click;

import com.vivo.push.model.UPSNotificationMessage;

final class NotifyClickRunnable
    implements Runnable
{

    NotifyClickRunnable(ClickDispatcher clickdispatcher, UPSNotificationMessage upsnotificationmessage)
    {
        dispatcher = clickdispatcher;
        message = upsnotificationmessage;
    }

    @Override
    public final void run()
    {
        // Listener and context are read from the dispatcher only when run, not when constructed.
        dispatcher.listener.onNotificationMessageClicked(dispatcher.context, message);
    }

    final ClickDispatcher dispatcher;
    final UPSNotificationMessage message;
}

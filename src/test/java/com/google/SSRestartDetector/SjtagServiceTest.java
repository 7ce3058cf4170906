/*
 * Binds SjtagService through Robolectric and talks to it over Messengers: four requests with what
 * values 1 to 4 each name the client as replyTo, and the client's handler copies every reply it
 * gets. The test then sleeps and drains the main looper up to 200 times, 10 ms each (about 2 s),
 * stopping once four replies are in, so replies the service posts later still reach the client.
 */
package com.google.SSRestartDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SJTAG service answers each request. */
@RunWith(RobolectricTestRunner.class)
public class SjtagServiceTest {
    @Test
    public void boundClientGetsAReplyToEachMessage() throws Exception {
        // onBind gives the service's IBinder, which the Messenger wraps so requests can be sent to
        // it.
        Messenger service = new Messenger(Robolectric.buildService(SjtagService.class)
                .create().get().onBind(new Intent()));
        List<Message> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The handler copies the reply because the looper recycles the original Message
                // after handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });

        // Each request sets replyTo, since the service answers through that Messenger.
        for (int what = 1; what <= 4; what++) {
            Message request = Message.obtain(null, what);
            request.replyTo = client;
            service.send(request);
        }
        for (int i = 0; i < 200 && replies.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(4, replies.size());
        // Replies are checked in request order, with each reply's what matching its request.
        for (int what = 1; what <= 4; what++) {
            Message reply = replies.get(what - 1);
            assertEquals(what, reply.what);
            // The SJTAG nodes are absent here.
            assertFalse(reply.getData().getBoolean("KEY_IS_DEVICE_NODE_AVAILABLE"));
            // Every reply reports the authentication step as skipped.
            assertTrue(reply.getData().getBoolean("KEY_IS_AUTH_PROCESS_SKIPPED"));
        }
    }
}

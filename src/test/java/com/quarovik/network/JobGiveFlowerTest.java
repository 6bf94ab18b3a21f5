package com.quarovik.network;

import static org.junit.Assert.assertEquals;

import com.quarovik.Accounts;
import com.quarovik.Wait;
import com.quarovik.message.MessageGiveFlowerResult;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class JobGiveFlowerTest {

    public static class Receiver {
        public volatile MessageGiveFlowerResult result;

        public void onEvent(MessageGiveFlowerResult message) {
            result = message;
        }
    }

    @Test
    public void aFlowerCostsCoinsAndCountsForTheSinger() {
        Accounts.signIn(10001);
        final Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);

        QuarovikApplication.getJobManager().addJobInBackground(new JobGiveFlower("test", 10002, null));
        Wait.until("the flower result", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.result != null;
            }
        });
        MessageGiveFlowerResult first = receiver.result;
        assertEquals("test", first.getTag());
        assertEquals(10002, first.getUser_id());

        receiver.result = null;
        QuarovikApplication.getJobManager().addJobInBackground(new JobGiveFlower("test", 10002, null));
        Wait.until("the second flower result", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.result != null;
            }
        });
        assertEquals(first.getResult().flowers_count + 1, receiver.result.getResult().flowers_count);
        assertEquals(first.getResult().coins_left - first.getResult().use_coins, receiver.result.getResult().coins_left);
    }
}

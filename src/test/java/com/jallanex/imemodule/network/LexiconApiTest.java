package com.jallanex.imemodule.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.LexiconApi;

/**
 * The network layer's error path as LexiconApi's callers meet it: with the server down, the caller's
 * SimpleObserver gets onFailure (on the main thread) and no onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconApiTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();


    private final List<Object> answers = new ArrayList<>();



    @Test
    public void serverDownEndsInOnFailure() throws Exception {
        StandInServer.stop();
        LexiconApi.getDicGroup("行业词库", observer());
        assertTrue(await() instanceof IOException);
        assertEquals(1, answers.size());
    }

    private SimpleObserver<JSONArray> observer() {
        return new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> data) {
                answers.add(data);
            }

            @Override
            protected void onFailure(Throwable t) {
                answers.add(t);
            }
        };
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answers.get(0);
    }
}

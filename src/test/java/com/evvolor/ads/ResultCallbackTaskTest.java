package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.gs.mi.AdCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ResultCallbackTaskTest {

    @Test
    public void runHandsItsCodeOnAndOnlyTypes0And1SwallowACallbackFault() {
        final List<Integer> codes = new ArrayList<>();
        new ResultCallbackTask(new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        }, 4, 2).run();
        assertEquals(1, codes.size());
        assertEquals(4, (int) codes.get(0));

        AdCallback failing = new AdCallback() {
            @Override
            public void result(int code) {
                throw new IllegalStateException("callback fault");
            }
        };
        new ResultCallbackTask(failing, 1, 0).run();
        new ResultCallbackTask(failing, 1, 1).run();
        new ResultCallbackTask(null, 1, 2).run();
        try {
            new ResultCallbackTask(failing, 1, 2).run();
            fail("type 2 lets the callback's fault through");
        } catch (IllegalStateException expected) {
        }
    }
}

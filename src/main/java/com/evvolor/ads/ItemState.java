package com.evvolor.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemState {
    public final boolean flag;
    public final int state;

    public ItemState(int state, int variant) {
        this.state = state;
        this.flag = false;
        Collections.emptyList();
    }

    public ItemState(int state, boolean flag, List list, int variant) {
        this.state = state;
        this.flag = flag;
        new ArrayList(list);
    }
}

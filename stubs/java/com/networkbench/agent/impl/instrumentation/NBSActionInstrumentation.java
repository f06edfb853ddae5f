package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the APM agent's click tracing: the enter and exit hooks record nothing.
 */
public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}

package com.jallanex.imemodule.network.schedulers;

import io.reactivex.Scheduler;

/**
 * Where observers of the network layer and of the clipboard run.
 */
public interface BaseSchedulerProvider {

    Scheduler io();

    Scheduler ui();
}

/*
 * Shares one DMSDataFactory through a static field that stays null until an instance's init runs;
 * each later init replaces it.
 */
package com.talbevel.cache;

import com.talbevel.controller.providers.DMSDataFactory;
import com.talbevel.log.LogHandler;

/**
 * Holds the shared DMSDataFactory.
 */
public class RegSpaceContext {

    public static DMSDataFactory factory = null;

    public void init() {
        factory = new DMSDataFactory();
        LogHandler.getInstance().write(LogHandler.INFO, "RegSpaceContext\t Init factory is "+factory);
    }
}

package com.norvitra.jobs.account;

import com.norvitra.CloudTest;

import org.junit.After;

/** CloudTest that closes every screen a test opened, so none stays on the (static) bus for the next test. */
public abstract class AccountTest extends CloudTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
}

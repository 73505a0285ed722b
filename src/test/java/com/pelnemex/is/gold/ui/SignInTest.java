package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.Runner.class)
public class SignInTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    @Test
    public void signInSavesTheServersUserAndOpensTheMainScreen() throws Exception {
        MainFActivity main = Phone.launch();
        assertNotNull(main);
        String code = TIGApplication.getUserInfo().getUserId();
        BackendServer.User user = server.findUser(code);
        assertEquals(String.valueOf(user.gold), TIGApplication.getDBManager().readUserInfo().getGold());
    }
}

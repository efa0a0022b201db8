/*
 * Checks TokenManager against an OAuthServer run in the same process. A token is fetched once and
 * reused while valid, renewed after it expires, replaced when the key changes, and withheld for a
 * missing or refused key. server.issued() counts the tokens handed out, so each test compares it
 * with its value at the start.
 */
package com.baidu.tts;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.tts.tools.TokenManager;

import oauth.OAuthServer;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    private static OAuthServer server; // gives out 1-second tokens
    private TokenManager tokens;

    @Before
    public void setUp() throws Exception {
        // The server starts only while the static field is null; the value start(0) returns
        // reaches TokenManager through the baidu.tts.oauth property.
        if (server == null) {
            server = new OAuthServer(1).client("key", "secret").client("key2", "secret2");
            System.setProperty("baidu.tts.oauth", server.start(0));
        }
        tokens = TokenManager.getInstance(RuntimeEnvironment.getApplication());
        // Each test begins with the first client's key, whatever the previous test left set.
        tokens.setApiKey("key", "secret");
    }

    @Test
    public void tokenIsFetchedKeptUntilItExpiresAndResetByANewKey() throws Exception {
        int issued = server.issued();
        String token = tokens.getToken(5000);
        assertTrue(tokens.checkToken(token));
        assertEquals(token, tokens.getToken(5000));
        // The second getToken reused the kept token, so only one was issued.
        assertEquals(issued + 1, server.issued());
        // 1.1 s outlasts the one-second token lifetime.
        Thread.sleep(1100);
        assertFalse(tokens.checkToken(token));
        String renewed = tokens.getToken(5000);
        assertNotEquals(token, renewed);
        tokens.setApiKey("key2", "secret2");
        String other = tokens.getToken(5000);
        assertNotEquals(renewed, other);
        assertTrue(tokens.checkToken(other));
        // Three tokens were issued: the first, its renewal, and the one for key2.
        assertEquals(issued + 3, server.issued());
    }

    @Test
    public void noKeyOrARefusedKeyGivesNoToken() {
        int issued = server.issued();
        tokens.setApiKey(null, null);
        assertNull(tokens.getToken(5000));
        tokens.setApiKey("key", "wrong");
        assertNull(tokens.getToken(5000));
        assertFalse(tokens.checkToken("forged"));
        // Neither refused request counts as issued.
        assertEquals(issued, server.issued());
    }
}

/*
 * Checks that UrlUtils.url form-encodes each name/value pair ("a b" becomes "a+b", "&x" becomes
 * "%26x") and joins the pairs with & after an existing query. Also checks that map builds a
 * HashMap from alternating keys and values and throws on an odd count.
 */
package com.talvovex.jarvis.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void urlEncodesPairsAndJoinsToAnExistingQuery() {
        assertEquals("http://h/api?name=a+b&pw=%26x",
                UrlUtils.url("http://h/api", "name", "a b", "pw", "&x"));
        assertEquals("http://h/api?v=1&id=7", UrlUtils.url("http://h/api?v=1", "id", 7));
    }

    @Test
    public void mapTakesPairsAndRefusesAnOddCount() {
        HashMap<String, Object> params = UrlUtils.map("a", 1, "b", "two");
        assertEquals(1, params.get("a"));
        assertEquals("two", params.get("b"));
        assertThrows(RuntimeException.class, () -> UrlUtils.map("a", 1, "b"));
    }
}

package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CMyTokenTest {
    @Test
    public void keepsEmptyFieldsAndAnswersEmptyPastTheEnd() {
        // a sync table entry: name, key flag, an empty where-version, then the rest
        CMyToken t = new CMyToken("TAB1\u0005Y\u0005\u0005X", "\u0005");
        assertEquals("TAB1", t.GetNextToken());
        assertEquals("Y", t.GetNextToken());
        assertEquals("", t.GetNextToken());
        assertTrue(t.HasTokens());
        assertEquals("X", t.GetNextToken());
        assertFalse(t.HasTokens());
        assertEquals("", t.GetNextToken());
    }

    @Test
    public void everyDelimiterCharacterSplits() {
        CMyToken t = new CMyToken("a: 1\r\nb: 2", "\r\n");
        assertEquals("a: 1", t.GetNextToken());
        assertEquals("", t.GetNextToken());
        assertEquals("b: 2", t.GetNextToken());
        assertFalse(new CMyToken("", ";").HasTokens());
    }
}

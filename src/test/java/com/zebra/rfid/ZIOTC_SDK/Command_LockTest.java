package com.zebra.rfid.ZIOTC_SDK;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class Command_LockTest {
    @Test
    public void everyLockedRegionIsSent() throws Exception {
        Command_Lock lock = new Command_Lock();
        lock.setPassword(0x1A2B);
        lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
        lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);

        // The actions are read from the second access entry.
        JSONArray accesses = new JSONObject(lock.ToJsonString()).getJSONArray("accesses");
        JSONArray actions = accesses.getJSONObject(1).getJSONObject("config").getJSONArray("actions");

        // Two permissions were set, so there must be two actions, the kill password first.
        // ALWAYS_NOT_ACCESSIBLE on the EPC bank becomes a permalock.
        assertEquals(2, actions.length());
        assertEquals("READ_WRITE_LOCK_KILL_PASSWORD", actions.getString(0));
        assertEquals("PERMALOCK_EPC_BANK", actions.getString(1));
    }
}

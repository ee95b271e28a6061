package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;

/**
 * Finds the readers on a transport (Bluetooth, the serial service or USB). The API layers are set up
 * for the ASCII protocol over that transport; each reader the transport lists becomes a ReaderDevice.
 */
public class Readers {
    private final Context context;
    private final ENUM_TRANSPORT transport;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.context = context;
        this.transport = transport;
        // Must run before any listing, so the wrapper layers match this transport. The enum's name
        // selects them.
        API3Wrapper.AssignMethods("ASCII", transport.name());
    }

    /** Readers the transport offers, as ReaderDevice; entries are "name" or "name,address". */
    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        ArrayList<ReaderDevice> devices = new ArrayList<ReaderDevice>();
        ArrayList<String> names = API3TransportWrapper.GetAvailableReader();
        // A null from the transport means nothing found. Callers always get a list, possibly
        // empty.
        if (names == null) return devices;
        for (String entry : names) {
            // Limit 2 keeps later commas in the address: "r1,a,b" gives name "r1" and address
            // "a,b". With no comma, the name doubles as the address.
            String[] parts = entry.split(",", 2);
            String name = parts[0];
            String address = parts.length > 1 ? parts[1] : parts[0];
            devices.add(new ReaderDevice(name, address, new RFIDReader(name, transport)));
        }
        return devices;
    }

    public ENUM_TRANSPORT getTransport() {
        return transport;
    }

    public void Dispose() {
        // The call is static, so it acts on the transport wrapper as a whole, not on one reader.
        API3TransportWrapper.DeInit();
    }
}

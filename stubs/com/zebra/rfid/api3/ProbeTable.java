// Stand-in for usb-serial-for-android's ProbeTable, which is not on Maven Central: it records the
// USB vendor/product ids that a driver class serves.
package com.zebra.rfid.api3;

import java.util.LinkedHashMap;
import java.util.Map;

class ProbeTable {
    final Map<String, Class<?>> products = new LinkedHashMap<String, Class<?>>();

    /**
     * The library's ProbeTable also offers findDriver; this one only records.
     */
    ProbeTable addProduct(int vendorId, int productId, Class<?> driverClass) {
        products.put(vendorId + ":" + productId, driverClass);
        return this;
    }
}

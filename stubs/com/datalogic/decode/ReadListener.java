// Stand-in for the Datalogic SDK's read listener, which can't be had here.
package com.datalogic.decode;

public interface ReadListener {
    void onRead(DecodeResult result);
}

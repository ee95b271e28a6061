/*
 * Holds a collection of certificate strings, typed WPACERTIFICATES; it is null until something
 * assigns it.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import com.zebra.rfid.api3.*;

public class Response_WPACertificates extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPACERTIFICATES; }

    public Collection<? extends String> wpaCertificates;
}

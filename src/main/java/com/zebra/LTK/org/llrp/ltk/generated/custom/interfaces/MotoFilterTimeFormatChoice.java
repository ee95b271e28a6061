/*
 * Contract for a choice that converts both ways between an LLRP bit list and a JDOM element. Only
 * decodeXML declares InvalidLLRPMessageException.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPBitList;

/**
 * A time format of MotoFilterTimeRange: MotoFilterTimeOfDay or MotoUTCTimestamp.
 */
public interface MotoFilterTimeFormatChoice {
    LLRPBitList encodeBinary();

    Content encodeXML(String name, Namespace ns);

    void decodeBinary(LLRPBitList list);

    void decodeXML(Element element) throws InvalidLLRPMessageException;
}

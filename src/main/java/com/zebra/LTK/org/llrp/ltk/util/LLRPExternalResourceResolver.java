/*
 * Supplies schema resources to a DOM parser. When redirection is enabled in LLRPConstants and the
 * parser asks for the LLRP 1.0 XML schema by its system id, the schema is read from a classpath
 * resource instead.
 */
package com.zebra.LTK.org.llrp.ltk.util;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.LLRPConstants;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.xerces.dom.DOMInputImpl;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

public class LLRPExternalResourceResolver implements LSResourceResolver {
    private static final Logger LOGGER = Logger.getLogger(LLRPExternalResourceResolver.class);

    @Override
    public LSInput resolveResource(String type, String namespaceURI,
                                   String publicId, String systemId, String baseURI) {
        // The system id comparison ignores case. Any other resource, or redirection switched off,
        // falls through to return null, which leaves resolution to the parser's default behavior.
        if("http://www.llrp.org/ltk/schema/core/encoding/xml/1.0/llrp.xsd".equalsIgnoreCase(systemId) &&
                LLRPConstants.REDIRECT_EXTERNAL_RESOURCES){
            LOGGER.info("redirecting resource " + systemId + " to org/llrp/ltk/llrp-1x0.xsd");
            LSInput input = new DOMInputImpl();
            ClassLoader classLoader = getClass().getClassLoader();
            InputStream resAsStream = classLoader.getResourceAsStream("org/llrp/ltk/llrp-1x0.xsd");
            input.setByteStream(new BufferedInputStream(resAsStream));
            return input;
        }

        // default behavior: go fetch from the web
        return null;
    }
}

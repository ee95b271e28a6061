/*
 * Reads the supported protocol list from the owning reader's device as a Gen2Code array; failures
 * are handed to its handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;
import pelbero.reader2.Gen2Code;

class ReadProtocolArrayParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadProtocolArrayParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
	 Object r=obj;
	 try {
			r=(Gen2Code[]) o.readerDevice.get(ParamKeys.SUPPORTED_PROTOCOLS);
		} catch (CommandException e) {
			o.handleReaderException(e);
		}
	 return r;
}
}

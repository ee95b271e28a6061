/*
 * Fetches MAX_Q from the owning reader's device and returns it without a cast; a device error goes
 * through that reader's handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadMaxQParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadMaxQParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
 	 try {
 		 return o.readerDevice.get(ParamKeys.MAX_Q);
		} catch (CommandException e) {
			o.handleReaderException(e);
			return obj;
		}
}
}

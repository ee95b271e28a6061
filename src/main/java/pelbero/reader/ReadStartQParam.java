/*
 * Fetches START_Q from the owning reader's device as an Integer; a device error goes through that
 * reader's handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadStartQParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadStartQParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
 	 try {
 		 return (Integer) o.readerDevice.get(ParamKeys.START_Q);
		} catch (CommandException e) {
			o.handleReaderException(e);
			return obj;
		}
}
}

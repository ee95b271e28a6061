/*
 * Fetches MIN_Q from the owning reader's device as an Integer; a device error goes through that
 * reader's handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadMinQParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadMinQParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
 	 try {
 		 return (Integer) o.readerDevice.get(ParamKeys.MIN_Q);
		} catch (CommandException e) {
			o.handleReaderException(e);
			return obj;
		}
}
}

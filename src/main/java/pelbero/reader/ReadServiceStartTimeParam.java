/*
 * Reads SERVICE_START_TIME from the owning RfidReader3's device as an int array, and passes device
 * errors to its handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadServiceStartTimeParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadServiceStartTimeParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
	 int[] r=null;
	 try {
			r=(int[]) o.readerDevice.get(ParamKeys.SERVICE_START_TIME);
		} catch (CommandException e) {
			o.handleReaderException(e);
		}
	 return r;
}
}

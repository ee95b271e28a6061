/*
 * Reads LAST_START from the owning RfidReader3's device as an int array, and passes any device
 * error to that reader's handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadLastStartParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadLastStartParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
	 int[] r=null;
	 try {
			r=(int[]) o.readerDevice.get(ParamKeys.LAST_START);
		} catch (CommandException e) {
			o.handleReaderException(e);
		}
	 return r;
}
}

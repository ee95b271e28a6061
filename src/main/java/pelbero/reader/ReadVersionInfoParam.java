/*
 * Reads the VERSION_INFO string from the owning reader's device; a CommandException is handed to
 * that reader's handleReaderException.
 */
package pelbero.reader;

import pelbero.reader2.CommandException;

class ReadVersionInfoParam extends RfidReader2.ConverterBase{
	RfidReader3 o;
	ReadVersionInfoParam( RfidReader3 outer){
        outer.super();
        this.o=outer;
}
@Override
public Object fromStored(Object obj){
         Object r=obj;
			 try {
					r=(String) o.readerDevice.get(ParamKeys.VERSION_INFO);
				} catch (CommandException e) {
					o.handleReaderException(e);
				}
			 return r;
}
}

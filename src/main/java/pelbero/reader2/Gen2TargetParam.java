package pelbero.reader2;

import pelbero.reader.InventoryFlag;
import pelbero.reader2.ReaderProtocol.Gen2Param;

/*package*/ class Gen2TargetParam implements RegionTable.Accessor {
	Reader2 reader;
	Gen2TargetParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			int val =  (Integer)(reader.protocol.getProtocol(Gen2Param.Gen2_Target));
			// Raw 0 and 90 both read as A, and 1, 2 and 3 read as B, AB and BA. Any other number
			// throws with the raw value in its message.
			switch (val)
			{
				case 0:
				case 90:
					return InventoryFlag.A;
				case 1:
					return InventoryFlag.B;	
				case 2:
					return InventoryFlag.AB;
				case 3:
					return InventoryFlag.BA;
			}
			throw new CommandException("error val:"+val);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Null clears the target with val 0. Otherwise A, B, AB and BA are written as 0 to 3;
			// for example, AB becomes 2.
			int val = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
			{
				InventoryFlag target = (InventoryFlag)value;
				switch (target)
				{
					case A:
						val = 0;
					break;
					case B:
						val = 1;
					break;	
					case AB:
						val = 2;
					break;
					case BA:
						val = 3;
					break;
				}
			}
			reader.protocol.setProtocol(Gen2Param.Gen2_Target, val, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

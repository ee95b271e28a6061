package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.Gen2Param;

/*package*/ class Gen2MParam implements RegionTable.Accessor {
	Reader2 reader;
	Gen2MParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			return reader.protocol.getProtocol(Gen2Param.Gen2_M);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Null clears the parameter, with val left at 0. Otherwise value must be an Integer,
			// and no range check is made here.
			int val = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
			{
				val = (Integer)value;
			}
			reader.protocol.setProtocol(Gen2Param.Gen2_M, val, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

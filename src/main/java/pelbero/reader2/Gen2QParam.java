package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.Gen2Param;

/*package*/ class Gen2QParam implements RegionTable.Accessor {
	Reader2 reader;
	Gen2QParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			return reader.protocol.getProtocol(Gen2Param.Gen2_Q);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			int val = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
			{
				val = (Integer)value;
			}
			// Only the upper bound is tested. For example, 16 throws and the catch below rewraps
			// it; a null value reaches this test as 0 and passes.
			if (val > 15)
				throw new CommandException("value must in -1~15");
			reader.protocol.setProtocol(Gen2Param.Gen2_Q, val, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

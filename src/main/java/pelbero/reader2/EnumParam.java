package pelbero.reader2;

import pelbero.reader.Region2;

/*package*/ class EnumParam implements RegionTable.Accessor {
	Reader2 reader;
	EnumParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			return reader.protocol.getRegion();
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Region2.NA is the region sent when value is null and clear is set. Any other value
			// must be a Region2, or the cast fails.
			Region2 region = Region2.NA;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
				region = (Region2)value;
			reader.protocol.setRegion(region, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

package pelbero.reader2;

/*package*/ class SelectCountParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectCountParam(Reader2 reader)
	{
		this.reader = reader;
	}
	@Override
	public Object get(Object value) throws CommandException {
		try {
			return reader.protocol.getFrequencyMode();
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Null clears the setting with count 0. A negative count throws, and the catch below
			// rewraps that with the same message.
			int count = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
				count = (Integer)value;
			if (count < 0)
				throw new CommandException("value must not less 0");
			reader.protocol.setFrequency(count, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

/*
 * Reads and writes the reader's antenna-connection check setting through the protocol, and turns
 * every failure into a CommandException.
 */
package pelbero.reader2;

/*package*/ class CheckAntennaParam implements RegionTable.Accessor {
	Reader2 reader;
	CheckAntennaParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			return reader.protocol.getReaderConfig(ReaderProtocol.AntennaParam.Check_Antenna_Connection);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// A null value asks the protocol to clear the setting; val then stays 0 and is sent
			// along with clear=true.
			int val = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
			{
				val = (Integer)value;
				// Only 0 or 1 is accepted. For example, 2 throws here, and the catch below rewraps
				// it with the same message.
				if (val != 0 && val != 1)
					throw new CommandException("value must in 0,1");
			}
			reader.protocol.setReaderConfig(ReaderProtocol.AntennaParam.Check_Antenna_Connection, val, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

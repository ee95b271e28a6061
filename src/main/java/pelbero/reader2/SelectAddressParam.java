package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class SelectAddressParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectAddressParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.SELECT_ADDRESS);
			if (res.getErrorCode() == 0)
			{
				int val = (Integer)(res.getResult());
				// Reads outside 0 to 0x1400 come back as 0; for example, 0x2000 gives 0. A nonzero
				// error code instead returns the value passed in.
				if (val >= 0 && val <= 0x1400)
					return val;
				return 0;
			}
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Writes take a String and are not range-checked here.
			reader.protocol.writeParam(ParamId.SELECT_ADDRESS, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

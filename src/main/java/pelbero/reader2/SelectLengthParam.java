package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class SelectLengthParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectLengthParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.SELECT_LENGTH);
			if (res.getErrorCode() == 0)
			{
				int val = (Integer)(res.getResult());
				// Reads above 1024 or below 0 come back as 0; for example, 2000 gives 0. A nonzero
				// error code returns the value passed in instead.
				if (val > 1024 || val < 0)
					return 0;
				return val;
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
			reader.protocol.writeParam(ParamId.SELECT_LENGTH, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class SelectFilterDataParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectFilterDataParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object arg0) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.SELECT_FILTER_DATA);
			if (res.getErrorCode() == 0)
			{
				return (String)(res.getResult());
			}
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		// A nonzero error code returns the argument unchanged.
		return arg0;
	}

	@Override
	public Object set(Object arg0) throws CommandException {
		try {
			// The filter data is written as a String, matching what get returns.
			reader.protocol.writeParam(ParamId.SELECT_FILTER_DATA, (String)arg0);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return arg0;
	}

}

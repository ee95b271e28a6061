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
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.SELECT_FILTER_DATA);
			// A nonzero error code does not throw; get falls through and returns the value it was
			// passed.
			if (res.getErrorCode() == 0)
			{
				return (String)(res.getResult());
			}
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// A non-String value fails the cast inside the try and is rethrown as a
			// CommandException.
			reader.protocol.writeParam(ParamId.SELECT_FILTER_DATA, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

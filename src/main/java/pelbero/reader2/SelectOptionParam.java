package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class SelectOptionParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectOptionParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.SELECT_OPTION);
			// A nonzero error code does not throw; get then returns its argument.
			if (res.getErrorCode() == 0)
			{
				return (Integer)(res.getResult());
			}
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// set needs a String even though get returns an Integer; any other type fails the cast
			// and is rewrapped.
			reader.protocol.writeParam(ParamId.SELECT_OPTION, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

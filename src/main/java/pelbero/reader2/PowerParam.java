package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class PowerParam implements RegionTable.Accessor {
	Reader2 reader;
	PowerParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.POWER);
			// A nonzero error code does not throw; get then returns the value it was passed.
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
			reader.protocol.writeParam(ParamId.POWER, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

package pelbero.reader2;

import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.Response;

/*package*/ class FrequencyParam implements RegionTable.Accessor {
	Reader2 reader;
	FrequencyParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			Response res = reader.protocol.readParam(ParamId.FREQUENCY);
			// A nonzero error code does not throw: control falls through, and get returns the
			// value it was passed.
			if (res.getErrorCode() == 0)
			{
				return (Integer[])(res.getResult());
			}
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// set takes a String even though get yields Integer[]; a non-String value fails the
			// cast and becomes a CommandException.
			reader.protocol.writeParam(ParamId.FREQUENCY, (String)value);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

package pelbero.reader2;

import pelbero.reader.Session;
import pelbero.reader2.ReaderProtocol.Gen2Param;

/*package*/ class Gen2SessionParam implements RegionTable.Accessor {
	Reader2 reader;
	Gen2SessionParam(Reader2 reader)
	{
		this.reader = reader;
	}

	@Override
	public Object get(Object value) throws CommandException {
		try {
			int val =  (Integer)(reader.protocol.getProtocol(Gen2Param.Gen2_Session));
			// Raw 0 and 90 both read as Session0, and 1 to 3 map to Session1 to Session3. Any
			// other number throws with the raw value in the message.
			switch (val)
			{
				case 0:
				case 90:
					return Session.Session0;
				case 1:
					return Session.Session1;	
				case 2:
					return Session.Session2;
				case 3:
					return Session.Session3;
			}
			throw new CommandException("error val:"+val);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object value) throws CommandException {
		try {
			// Null clears the setting with val 0. Otherwise Session0 to Session3 become 0 to 3;
			// for example, Session2 is written as 2.
			int val = 0;
			boolean clear = false;
			if (value == null)
				clear = true;
			else
			{
				Session session = (Session)value;
				switch (session)
				{
					case Session0:
						val = 0;
					break;
					case Session1:
						val = 1;
					break;	
					case Session2:
						val = 2;
					break;
					case Session3:
						val = 3;
					break;
				}
			}
			reader.protocol.setProtocol(Gen2Param.Gen2_Session, val, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return value;
	}

}

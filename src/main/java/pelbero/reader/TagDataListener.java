package pelbero.reader;

/**
 * Listener to notify when tags are found.
 *
 */
public interface TagDataListener {

	/***
	 * Called with the tags that were found.
	 * 
	 * @param reports_
	 *            - tag reports
	 */
	void ReadData(Tag2[] reports_);
}

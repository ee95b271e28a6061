package app.scanner;

import com.milerel.kclientlibv50.CUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class RegexFilenameFilter implements FilenameFilter {
	
	//Path pattern
	Pattern pattern;
	
	//Corresponding uncompiled regular expression
	String patternSource;
	
	/**
	 * Converts the supplied pattern and sets it as the working pattern
	 * @param _patternSource pattern to convert and compile
	 */
	public RegexFilenameFilter(String _patternSource)
	{
		// convert to a regular expression before compiling
		_patternSource = CUtil.toRegex(_patternSource);
		// patternSource keeps the converted regex, not the caller's pattern.
		this.pattern = Pattern.compile((this.patternSource = _patternSource));
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		// matches() requires the whole filename to match.
		return this.pattern.matcher(filename).matches();
	}
}

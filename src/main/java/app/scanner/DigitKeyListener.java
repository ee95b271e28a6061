package app.scanner;

import android.text.method.DigitsKeyListener;

import java.util.Locale;

//Numeric key listener that accepts the given decimal separator as well as the locale's digits and signs
public class DigitKeyListener extends DigitsKeyListener
{
    private final char[] accepted;

    public DigitKeyListener(Locale locale, boolean sign, boolean decimal, String decimalSeparator)
    {
        super(locale, sign, decimal);
        // super. is required here: the override would return accepted, still null while the
        // constructor runs.
        String chars = new String(super.getAcceptedChars());
        if (decimal && decimalSeparator != null)
        {
            for (char c : decimalSeparator.toCharArray())
            {
                // Characters already accepted are not added again, so the set holds no duplicates.
                if (chars.indexOf(c) < 0)
                    chars += c;
            }
        }
        accepted = chars.toCharArray();
    }

    @Override
    protected char[] getAcceptedChars()
    {
        return accepted;
    }
}

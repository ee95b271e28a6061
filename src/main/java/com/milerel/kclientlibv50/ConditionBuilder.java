package com.milerel.kclientlibv50;

import android.os.Handler;
import app.scanner.StringHolder;

/**
 * Builds the SQL of a control's or a script's query from the project's text: each variable or
 * control reference (T(n), F(n), G(n), C(name), as in CMyFormDlg.CalculaExpressaoStr) outside
 * quoted SQL text is put in as an SQL value, text quoted with '' for a quote inside it.
 */
public class ConditionBuilder
{
	CMyFormDlg form;
	Handler handler;

	public ConditionBuilder(CMyFormDlg form)
	{
		// A null form gives a null handler instead of throwing.
		this(form, form != null ? form.handler : null);
	}

	public ConditionBuilder(CMyFormDlg form, Handler handler)
	{
		this.form = form;
		this.handler = handler;
	}

	/**
	 * The SQL of expression with its references put in; quoting false puts text values in as they
	 * are. select, when given, is the statement the result is added to and stays as it is.
	 */
	public String buildCondition(String expression, TempVars vars, int first, int last, StringHolder select, boolean quoting, boolean readOnly, String tablePrefix, Object names, int nameCount, Object values, int valueCount)
	{
		return expand(expression, vars, quoting);
	}

	/** The same for the query texts of version 2.4 projects. */
	public String buildLegacyCondition(String expression, StringHolder select, boolean quoting, boolean readOnly, String tablePrefix, TempVars vars)
	{
		return expand(expression, vars, quoting);
	}

	String expand(String expression, TempVars vars, boolean quoting)
	{
		if (expression == null)
			return "";
		StringBuilder sql = new StringBuilder();
		int i = 0;
		int length = expression.length();
		while (i < length)
		{
			char c = expression.charAt(i);
			// Quoted SQL text is copied unchanged up to the next quote, or to the end when it is
			// not closed. A doubled quote just opens the next quoted run, which is copied too.
			if (c == '\'')
			{
				int end = expression.indexOf('\'', i + 1);
				end = end < 0 ? length : end + 1;
				sql.append(expression, i, end);
				i = end;
				continue;
			}
			// A reference is T, F, G or C, in either case, directly before '(' and not after a
			// letter, digit or underscore. So COUNT( or ABC( stays plain SQL.
			boolean starts = i + 1 < length && expression.charAt(i + 1) == '(' && "TFGCtfgc".indexOf(c) >= 0
					&& (i == 0 || !(Character.isLetterOrDigit(expression.charAt(i - 1)) || expression.charAt(i - 1) == '_'));
			if (!starts)
			{
				sql.append(c);
				i++;
				continue;
			}
			// The opening parenthesis makes depth 1 and the loop stops at its match, so nested
			// parentheses stay inside one reference.
			int depth = 0;
			int end = i + 1;
			for (; end < length; end++)
			{
				if (expression.charAt(end) == '(')
					depth++;
				else if (expression.charAt(end) == ')' && --depth == 0)
					break;
			}
			// With no matching parenthesis, the rest is copied without being evaluated.
			if (end >= length)
			{
				sql.append(expression.substring(i));
				break;
			}
			CMyFormDlg.ScriptExpression.Value value = new CMyFormDlg.ScriptExpression(form, expression.substring(i, end + 1), vars).evaluate();
			// Text O'Brien goes in as 'O''Brien'; other values go in bare.
			if (!value.isText)
				sql.append(value.text());
			else if (quoting)
				sql.append('\'').append(value.text().replace("'", "''")).append('\'');
			else
				sql.append(value.text());
			i = end + 1;
		}
		return sql.toString();
	}
}

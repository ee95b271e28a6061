/*
 * Loads the MFACT rows of one event from the project's data database and runs them through a
 * ScriptRunner, either on the calling thread or on a new thread named "script". loadScript fills
 * the shared fields count, commands and commandIds, and runKeyActions overwrites them too.
 * runEvent therefore copies the references before starting a thread, so a later load can't swap a
 * script that is already queued. runScript puts the runner in execution and its variables in
 * form.currentVars for the length of the run, then restores the outer pair, so nested runs such as
 * procedure calls hand their caller's state back. Only the outermost run shows errors and
 * schedules a form refresh. The handleCommand methods are the runner's callbacks, and most of them
 * only set the error state through fail.
 */
package com.milerel.kclientlibv50;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import app.scanner.Callback;

/**
 * Runs the event scripts of a form. A script is the list of MFACT rows of one event (ACTIDJ form,
 * ACTIDC control or -2 for the form itself, ACTEVN event code) in ACTORD order: ACTACT is the
 * opcode, ACTPAR the parameter text and ACTIDA the command id. ScriptRunner interprets the list
 * and calls back here, and on the form, for each command.
 */
public class CommandHandler
{
	/**
	 * Receives every screen update posted from here, such as error messages and the form refresh.
	 * The constructor takes the form's own handler when none is passed, so form must then be
	 * non-null.
	 */
	Handler handler;
	CMyFormDlg form;
	/**
	 * True when the caller is already on a worker thread: the script then runs on the calling
	 * thread and the call returns when it ends. Otherwise a new thread runs it.
	 */
	boolean busy = false;
	/**
	 * The ScriptRunner now running through this handler, or null between runs. runScript saves the
	 * previous value and puts it back, so it names the innermost running script. fail and
	 * handleCommand47 read it to reach that script's variables and step mode.
	 */
	ScriptRunner execution = null;

	// The script loaded by loadScript.
	int count = 0;
	/**
	 * Built fresh by each loadScript or replaced by runKeyActions. Code that needs a script to
	 * outlive another load must keep its own references first, as runEvent does.
	 */
	Command[] commands = null;
	/**
	 * Holds each row's ACTACT value, parallel to commands by index.
	 */
	int[] commandIds = null;
	/**
	 * Set only when loadScript's query fails and cleared at the start of every load, so it
	 * describes the latest load alone.
	 */
	String lastError = "";

	public CommandHandler(Handler handler, CMyFormDlg form)
	{
		this.form = form;
		this.handler = handler != null ? handler : form.handler;
	}

	// ---------------------------------------------------------------- loading

	/** Reads the commands of one event into commands/commandIds; false on a database error. */
	boolean loadScript(String formId, int controlId, String event)
	{
		// Everything is reset before the query, so a failed or empty load leaves count at 0 and
		// callers can test count alone.
		count = 0;
		commands = null;
		commandIds = null;
		lastError = "";
		DbQuery query = new DbQuery(CDadosCarregados.dataDb);
		// The project prefix is joined into the table name, while the three values are bound as
		// parameters. COLLATE NOCASE makes the event match without regard to case, so "OnClick"
		// finds rows stored as "ONCLICK".
		String sql = "Select ACTACT, ACTPAR, ACTIDA From " + form.projectPrefix + "MFACT Where ACTIDJ = ?"
				+ " And ACTIDC = ? And ACTEVN = ? COLLATE NOCASE Order By ACTORD Asc";
		// formId goes through toInt, so "12" and "12.0" both select form 12 and a non-numeric id
		// selects form 0.
		if (!query.executeSql(sql, true, toInt(formId), controlId, event))
		{
			lastError = query.errorMessage;
			query.freeResult();
			return false;
		}
		// The arrays are sized by the reported row count, and the loop stops at whichever ends
		// first, the cursor or the arrays, so no index runs past rows.
		int rows = query.getRowCount();
		commands = new Command[rows];
		commandIds = new int[rows];
		query.moveFirst();
		while (!query.isEof() && count < rows)
		{
			Command command = new Command();
			commandIds[count] = toInt(query.getString(0));
			// A NULL parameter becomes "", so command.name is never null after a load.
			command.name = query.getString(1) == null ? "" : query.getString(1);
			command.id = toInt(query.getString(2));
			commands[count++] = command;
			query.moveNext();
		}
		query.freeResult();
		return true;
	}

	/**
	 * Parses through double, so decimal text truncates toward zero: " 12.9 " gives 12, "-3.7"
	 * gives -3 and "1e3" gives 1000. null and unparsable text give 0, and values beyond the int
	 * range clamp to Integer.MAX_VALUE or MIN_VALUE through the cast.
	 */
	static int toInt(String value)
	{
		try
		{
			return value == null ? 0 : (int) Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	// ---------------------------------------------------------------- running

	/**
	 * Runs the loaded script with a new ScriptRunner on this thread and hands a remaining error to
	 * the form. stepMode runs the commands that touch the screen through the handler.
	 */
	int runLoaded(boolean stepMode, TempVars vars, int keyCode, int targetId, int[] targetIds, ListItems owner)
	{
		return runScript(count, commands, commandIds, stepMode, vars, keyCode, targetId, targetIds, owner);
	}

	/** Runs the given script as runLoaded does. */
	private int runScript(int count, Command[] commands, int[] commandIds, boolean stepMode, TempVars vars, int keyCode, int targetId, int[] targetIds, ListItems owner)
	{
		ScriptRunner runner = new ScriptRunner(this, form, handler, count, commands, commandIds, keyCode, targetId, targetIds, vars, owner);
		// The outer runner and its variables are saved so that a run started inside another, such
		// as a procedure call, hands both back when it ends, even if execute throws.
		ScriptRunner outer = execution;
		TempVars outerVars = form.currentVars;
		execution = runner;
		form.currentVars = runner.vars;
		// form.busy is raised for the run and then set back to its previous value rather than
		// cleared, so a nested run that ends doesn't drop the flag while the outer run still goes
		// on.
		boolean wasBusy = form.busy;
		form.busy = true;
		int result;
		try
		{
			// execute's answer becomes this method's result. If it throws, the finally block still
			// restores the state, and the reporting below is skipped.
			result = runner.execute(stepMode);
		}
		finally
		{
			form.busy = wasBusy;
			execution = outer;
			form.currentVars = outerVars;
		}
		// Only the outermost run reports. A nested run's error stays in the error state for its
		// caller, and the form refreshes once, after the whole chain. An error is shown only when
		// its code is nonzero and its message is non-empty.
		if (outer == null)
		{
			if (runner.errorState != null && runner.errorState.code != 0 && runner.errorState.message != null && !runner.errorState.message.equals(""))
				reportError(runner.errorState.message);
			// The refresh is posted through the handler rather than run here, because this may be
			// a worker thread. It is skipped once the form has closed.
			if (form.pendingRefresh && !form.closed)
				CUtil.runOnHandler(false, handler, new Callback()
				{
					@Override
					public void run()
					{
						form.refresh();
					}
				});
		}
		return result;
	}

	/** Shows a script error on the form. */
	void reportError(final String message)
	{
		// A closed form shows nothing, and the check comes before posting so no message is queued
		// for it.
		if (form.closed)
			return;
		CUtil.runOnHandler(false, handler, new Callback()
		{
			@Override
			public void run()
			{
				CUtil.showMessage(message, form);
			}
		});
	}

	/** Runs work on a new thread, or on this one when busy is set. */
	void start(final Runnable work)
	{
		// With busy set, the caller blocks until the script ends. Otherwise this returns at once
		// while the script runs on its own thread.
		if (busy)
			work.run();
		else
			new Thread(work, "script").start();
	}

	/**
	 * Runs the script of an event (controlId -2: the form's own event) in the background. Answers
	 * whether the event has a script.
	 */
	public boolean runInBackground(int formId, int controlId, String event)
	{
		// Answers true as soon as the script is started; the script's own result is not returned.
		return runInBackgroundWithTargets(formId, controlId, event, null, null, null, null);
	}

	/**
	 * As runInBackground; first each names[i] (a variable or a control, see SetTarget) gets
	 * values[i], as text when isString[i] is true and as a number otherwise.
	 */
	public boolean runInBackgroundWithTargets(int formId, int controlId, String event, final String[] names, final String[] values, final boolean[] isString, final TempVars vars)
	{
		return runEvent(formId, controlId, event, names, values, isString, vars, null);
	}

	/** As runInBackground; done runs after the script, or at once when the event has none. */
	public boolean runInBackgroundWithCallback(int formId, int controlId, String event, Callback done)
	{
		return runEvent(formId, controlId, event, null, null, null, null, done);
	}

	/** Runs the first of two events that has a script. */
	public boolean runBackgroundTask(int formId, int controlId, String event, String fallbackEvent)
	{
		// fallbackEvent is tried only when the first event has no rows or failed to load. Each
		// attempt reloads the shared fields.
		if (runInBackground(formId, controlId, event))
			return true;
		return runInBackground(formId, controlId, fallbackEvent);
	}

	/** As runInBackground, with the caller's variables. */
	public boolean runOnThread(int formId, int controlId, String event, TempVars vars)
	{
		return runEvent(formId, controlId, event, null, null, null, vars, null);
	}

	boolean runEvent(int formId, int controlId, String event, final String[] names, final String[] values, final boolean[] isString, final TempVars vars, final Callback done)
	{
		// A closed form loads nothing. A load error leaves count at 0 with lastError set, and an
		// event without rows gives count 0 with no message. In each of these cases done runs at
		// once on the caller's thread.
		if (form.closed || !loadScript(Integer.toString(formId), controlId, event) || count == 0)
		{
			if (!lastError.equals(""))
				reportError(lastError);
			if (done != null)
				done.run();
			return false;
		}
		// Local copies of the loaded script for the worker. Without them, another loadScript on
		// this handler, from a nested procedure or a later event, would replace the arrays before
		// or while the thread runs.
		final int scriptCount = count;
		final Command[] scriptCommands = commands;
		final int[] scriptIds = commandIds;
		start(new Runnable()
		{
			@Override
			public void run()
			{
				// Targets are set before the script starts. Entries with a null or empty name are
				// skipped, and when isString is given, any index past its length is skipped too.
				// values needs an entry for every name that is set, and without isString every
				// value goes in as text.
				if (names != null)
					for (int i = 0; i < names.length; i++)
						if (names[i] != null && !names[i].equals("") && (isString == null || i < isString.length))
							form.SetTarget(names[i], values[i], true, isString == null || isString[i], vars);
				// Background scripts always run in step mode, with key code -1 and no target list.
				runScript(scriptCount, scriptCommands, scriptIds, true, vars, -1, 0, null, null);
				// done runs on the worker thread after the script, whatever its result.
				if (done != null)
					done.run();
			}
		});
		return true;
	}

	/**
	 * Runs the commands of a control's key actions whose key (keys[i]) is key, in the background.
	 * opcodes[i] is the opcode of commands[i].
	 */
	public boolean runKeyActions(int actionCount, Command[] actions, int[] opcodes, int controlId, final int key, final int[] keys, final ListItems owner)
	{
		// The given actions become the loaded script, replacing whatever loadScript held.
		count = actionCount;
		commands = actions;
		commandIds = opcodes;
		boolean found = false;
		// keys needs at least actionCount entries. found only decides whether to start: with keys
		// {13, 27, 13} and key 13 it is true, and the whole list then goes to the runner together
		// with keys.
		for (int i = 0; i < actionCount; i++)
			found |= keys[i] == key;
		if (!found || form.closed)
			return false;
		start(new Runnable()
		{
			@Override
			public void run()
			{
				// key is passed both as keyCode and as targetId.
				runScript(actionCount, actions, opcodes, true, null, key, key, keys, owner);
			}
		});
		return true;
	}

	/** Runs an event's script on this thread with the caller's variables; answers its result. */
	public int runCommandByKey(int formId, int controlId, String event, boolean stepMode, TempVars vars)
	{
		// A load error is not shown here and only sets lastError. A closed form, a failed load and
		// an event without rows all answer 0.
		if (form.closed || !loadScript(Integer.toString(formId), controlId, event) || count == 0)
			return 0;
		return runLoaded(stepMode, vars, -1, 0, null, null);
	}

	/**
	 * Runs a procedure on this thread: the MFACT rows of form formNumber ("-1" for the project's
	 * own procedures) and control controlId whose event code is the procedure's name.
	 */
	public int runSubroutine(String procName, String formNumber, int controlId, boolean stepMode, TempVars vars, ListItems owner)
	{
		// The caller's error object is kept before the run, because the procedure may put a
		// different object into vars.errorState.
		ScanValue callerError = vars != null ? vars.errorState : null;
		// A database error and a missing procedure both set the error state with code -1 and
		// answer 0, the value fail returns.
		if (!loadScript(formNumber, controlId, procName))
			return fail(vars, -1, lastError);
		if (count == 0)
			return fail(vars, -1, "Procedure \"" + procName + "\" not found!");
		int result = runLoaded(stepMode, vars, -1, 0, null, owner);
		// The procedure's error, if any, becomes the caller's.
		if (vars != null && callerError != null && vars.errorState != callerError)
		{
			// Fields are copied into the caller's object instead of handing over the new
			// reference, so anyone holding callerError sees the procedure's error. A code of 0
			// leaves the caller's values as they were.
			if (vars.errorState != null && vars.errorState.code != 0)
			{
				callerError.code = vars.errorState.code;
				callerError.type = vars.errorState.type;
				callerError.message = vars.errorState.message;
				callerError.data = vars.errorState.data;
			}
			// The caller's object is put back, so after return vars.errorState is the same
			// instance as before the call.
			vars.errorState = callerError;
		}
		return result;
	}

	/** Sets the error state of vars, else of the running script (its vars hold it), else the shared one; answers 0. */
	int fail(TempVars vars, int code, String message)
	{
		// Worked cases: when vars has an error state, the error goes there. When vars is null or
		// has no error state while a script runs, it goes to execution.vars. When no script runs,
		// vars goes to setScriptError as passed, even if it is null.
		boolean own = vars != null && vars.errorState != null;
		CMyFormDlg.setScriptError(own || execution == null ? vars : execution.vars, code, message);
		return 0;
	}

	/** The uniform answer of a command that this platform doesn't have. */
	int notAvailable(int opcode, TempVars vars)
	{
		// Always uses code -1 and answers 0.
		return fail(vars, -1, CMyFormDlg.notAvailableText(opcode));
	}

	// ---------------------------------------------------------------- used by ScriptRunner

	public boolean evaluateCondition(String condition, TempVars vars)
	{
		return form.evaluateCondition(condition, vars);
	}

	/**
	 * Loop start: runs the select in the loop's parameter (variables put in as SQL values) on the
	 * project's data database. False, with the error state set, when the select fails.
	 */
	public boolean initLoop(Command command, TempVars vars, FieldSpec loop)
	{
		// The loop's select is the command's parameter text after it passes through
		// ConditionBuilder.buildCondition.
		String sql = new ConditionBuilder(form).buildCondition(command.name, vars, 1, 1, null, true, false, "", null, 0, null, 0);
		DbQuery query = new DbQuery(CDadosCarregados.dataDb);
		// When the select fails, the error goes through fail and the query is freed, and loop is
		// left untouched.
		if (!query.execute(sql))
		{
			fail(vars, -1, query.errorMessage);
			query.freeResult();
			return false;
		}
		query.moveFirst();
		// From here the open query belongs to loop and stays open until closeLoop frees it.
		// loopRow 0 means no record has been read yet.
		loop.loopQuery = query;
		loop.loopRow = 0;
		return true;
	}

	/** Moves the loop to its next record: its columns go to temporary variables 0, 1, ... */
	public boolean loopContinues(FieldSpec loop, TempVars vars)
	{
		// Reads the current record and then advances, so the first call delivers the first row.
		// Three rows give true, true, true, then false, with currentIndex 1, 2 and 3.
		if (loop == null || loop.loopQuery == null || loop.loopQuery.isEof())
			return false;
		DbQuery query = loop.loopQuery;
		// At most 100 columns are copied, into variables 0 to 99. Each is marked as text, and a
		// NULL column becomes "".
		for (int i = 0; i < query.getColumnCount() && i < 100; i++)
		{
			String value = query.getString(i);
			vars.m_variaveis[i] = value == null ? "" : value;
			vars.m_variaveisString[i] = true;
		}
		loop.loopRow++;
		vars.currentIndex = loop.loopRow;
		query.moveNext();
		return true;
	}

	public void closeLoop(FieldSpec loop)
	{
		// The reference is cleared after freeing, so a second call does nothing.
		if (loop != null && loop.loopQuery != null)
		{
			loop.loopQuery.freeResult();
			loop.loopQuery = null;
		}
	}

	/**
	 * Opens the form whose number is the parameter and waits until it closes. Answers 10 when the
	 * shown form loaded another form, 0 otherwise.
	 */
	public int showFormAndWait(Command command, TempVars vars)
	{
		// No form can be shown in service mode, so this reports opcode 1 as not available and
		// answers 0.
		if (form.serviceMode)
			return notAvailable(1, vars);
		// The parameter is an expression, and its numeric result, truncated by toInt, is the form
		// number.
		int number = toInt(form.CalculaExpressaoNum(command.name, vars));
		Intent intent = new Intent(form.mainContext != null ? form.mainContext : form, CMyFormDlg.class);
		intent.putExtra(CMyFormDlg.EXTRA_FORM_ID, number);
		intent.putExtra(CMyFormDlg.EXTRA_PREFIX, form.projectPrefix);
		// The head of the form list is read before starting, so the new form can be told apart
		// from whatever was already on top.
		CMyFormDlg top = CDadosCarregados.dialogHead;
		form.startActivity(intent);
		// This can't wait on the main thread, because blocking there would stop the looper that
		// creates the new activity, so it answers 0 at once.
		if (Looper.myLooper() == Looper.getMainLooper())
			return 0;
		CMyFormDlg shown = null;
		while (!form.closed)
		{
			// The shown form is the first new list head whose formId equals number. The wait ends
			// when that form closes, when this form closes, or on an interrupt. If the new form
			// never appears, only the last two end it. The list is polled every 50 ms.
			if (shown == null && CDadosCarregados.dialogHead != top && CDadosCarregados.dialogHead != null && CDadosCarregados.dialogHead.formId == number)
				shown = CDadosCarregados.dialogHead;
			if (shown != null && shown.closed)
				break;
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		// Compares the loaded form number with this form's number: with formNumber 5, a loaded
		// number of "5" answers 0 and "7" answers 10.
		return CDadosCarregados.loadedFormNumber.equals(Integer.toString(form.formNumber)) ? 0 : 10;
	}

	/** No timer is held on this platform. */
	public void releaseTimer()
	{
	}

	/** No modal dialog is held on this platform. */
	public void releaseDialog()
	{
	}

	/** Commands of older handheld systems: reported as not available, with their name. */
	public void runNamedCommand(Command command, TempVars vars, String name, boolean report, String version)
	{
		// With report false, the command does nothing and sets no error.
		if (report)
			fail(vars, -1, "The command \"" + name + "\" (" + version + ") is not available on this device!");
	}

	/** Calls a procedure of this form (formNumber) or of the project ("-1"); -1 when it changed the form. */
	public int handleCommand47(Command command, TempVars vars, String formNumber, int controlId, int keyCode)
	{
		// The parameter, trimmed, is the procedure's name.
		String name = command.name.trim();
		// Step mode comes from the running script, or is on when no script runs.
		int result = runSubroutine(name, formNumber, controlId, execution == null || execution.stepMode, vars, null);
		// Any result other than -1 becomes 0.
		return result == -1 ? -1 : 0;
	}

	// ---------------------------------------------------------------- commands not available here
	// Commands this platform doesn't have: each reports through the script's error state that it
	// is not available, with its opcode.

	public void handleCommand3(Command command, TempVars vars)
	{
		notAvailable(3, vars);
	}

	public void handleCommand4(Command command, TempVars vars)
	{
		notAvailable(4, vars);
	}

	public void handleCommand5(Command command, TempVars vars)
	{
		notAvailable(5, vars);
	}

	/**
	 * Only the opcode is reported. With vars null, fail sends the error to the running script's
	 * variables, or passes null to setScriptError when no script runs.
	 */
	public void handleCommand16(int mode, Command command)
	{
		notAvailable(16, null);
	}

	public void handleCommand17(Command command, TempVars vars)
	{
		notAvailable(17, vars);
	}

	public void handleCommand20(Command command, TempVars vars)
	{
		notAvailable(20, vars);
	}

	public void handleCommand21(Command command, TempVars vars)
	{
		notAvailable(21, vars);
	}

	public void handleCommand22(Command command, TempVars vars)
	{
		notAvailable(22, vars);
	}

	public void handleCommand23(boolean flag, Command command, TempVars vars)
	{
		notAvailable(23, vars);
	}

	public void handleCommand24(Command command, TempVars vars)
	{
		notAvailable(24, vars);
	}

	/**
	 * This command and the next three take only a command id, so their errors are placed the same
	 * way as handleCommand16's.
	 */
	public void handleCommand26(int commandId)
	{
		notAvailable(26, null);
	}

	public void handleCommand27(int commandId)
	{
		notAvailable(27, null);
	}

	public void handleCommand28(int commandId)
	{
		notAvailable(28, null);
	}

	public void handleCommand29(int commandId)
	{
		notAvailable(29, null);
	}

	public void handleCommand30(Command command, TempVars vars)
	{
		notAvailable(30, vars);
	}

	public void handleCommand33(Command command, TempVars vars, int keyCode)
	{
		notAvailable(33, vars);
	}

	public void handleCommand35(Command command, TempVars vars)
	{
		notAvailable(35, vars);
	}

	public void handleCommand36(Command command, TempVars vars)
	{
		notAvailable(36, vars);
	}

	public void handleCommand40(Command command, TempVars vars)
	{
		notAvailable(40, vars);
	}

	public void handleCommand41(Command command, TempVars vars)
	{
		notAvailable(41, vars);
	}

	public void handleCommand42(Command command, TempVars vars)
	{
		notAvailable(42, vars);
	}

	public void handleCommand43(Command command, TempVars vars)
	{
		notAvailable(43, vars);
	}

	public void handleCommand45(Command command, TempVars vars)
	{
		notAvailable(45, vars);
	}

	public void handleCommand49(Command command, TempVars vars)
	{
		notAvailable(49, vars);
	}

	public void handleCommand50(Command command, TempVars vars)
	{
		notAvailable(50, vars);
	}

	public void handleCommand51(Command command, TempVars vars)
	{
		notAvailable(51, vars);
	}

	public void handleCommand52(Command command, TempVars vars)
	{
		notAvailable(52, vars);
	}

	public void handleCommand53(Command command, TempVars vars)
	{
		notAvailable(53, vars);
	}

	/**
	 * Answers 0, the value notAvailable gives, whatever probe is.
	 */
	public int handleCommand54(Command command, TempVars vars, boolean probe)
	{
		return notAvailable(54, vars);
	}

	public void handleCommand55(Command command, TempVars vars)
	{
		notAvailable(55, vars);
	}

	public void handleCommand56(Command command, TempVars vars)
	{
		notAvailable(56, vars);
	}

	public void handleCommand57(Command command, TempVars vars)
	{
		notAvailable(57, vars);
	}

	public void handleCommand58(Command command, TempVars vars)
	{
		notAvailable(58, vars);
	}

	public void handleCommand59(Command command, TempVars vars)
	{
		notAvailable(59, vars);
	}

	public void handleCommand60(Command command, TempVars vars)
	{
		notAvailable(60, vars);
	}

	public void handleCommand61(Command command, TempVars vars)
	{
		notAvailable(61, vars);
	}

	/**
	 * Reports with vars null, as handleCommand16 does, and answers 0.
	 */
	public int handleCommand77(Command command, boolean flag)
	{
		return notAvailable(77, null);
	}

	public void handleCommand78(Command command, TempVars vars)
	{
		notAvailable(78, vars);
	}

	public void handleCommand79(Command command, TempVars vars)
	{
		notAvailable(79, vars);
	}

	public void handleCommand80(Command command, TempVars vars)
	{
		notAvailable(80, vars);
	}

	public void handleCommand81(Command command, TempVars vars)
	{
		notAvailable(81, vars);
	}

	public void handleCommand82(Command command, TempVars vars)
	{
		notAvailable(82, vars);
	}

	public void handleCommand88(Command command, TempVars vars)
	{
		notAvailable(88, vars);
	}

	public void handleCommand93(Command command, TempVars vars)
	{
		notAvailable(93, vars);
	}

	public void handleCommand96(Command command, TempVars vars)
	{
		notAvailable(96, vars);
	}

	public void handleCommand99(Command command, TempVars vars)
	{
		notAvailable(99, vars);
	}

	public void handleCommand100(Command command, TempVars vars)
	{
		notAvailable(100, vars);
	}

	public void handleCommand102(Command command, TempVars vars)
	{
		notAvailable(102, vars);
	}

	public void handleCommand104(Command command, TempVars vars)
	{
		notAvailable(104, vars);
	}

	public void handleCommand105(Command command, TempVars vars)
	{
		notAvailable(105, vars);
	}

	public void handleCommand106(Command command, TempVars vars)
	{
		notAvailable(106, vars);
	}

	public void handleCommand108(Command command, TempVars vars)
	{
		notAvailable(108, vars);
	}

	public void handleCommand109(Command command, TempVars vars)
	{
		notAvailable(109, vars);
	}

	public void handleCommand110(Command command, TempVars vars)
	{
		notAvailable(110, vars);
	}

	public void handleCommand111(Command command, TempVars vars)
	{
		notAvailable(111, vars);
	}

	public void handleCommand112(Command command, TempVars vars)
	{
		notAvailable(112, vars);
	}

	public void handleCommand113(Command command, TempVars vars)
	{
		notAvailable(113, vars);
	}

	/**
	 * Takes only a command id, so its error is placed as handleCommand16's is.
	 */
	public void handleCommand114(int commandId)
	{
		notAvailable(114, null);
	}

	public void handleCommand115(Command command, TempVars vars)
	{
		notAvailable(115, vars);
	}

	public void handleCommand116(Command command, TempVars vars)
	{
		notAvailable(116, vars);
	}

	public void handleCommand117(Command command, TempVars vars)
	{
		notAvailable(117, vars);
	}

	public void handleCommand118(Command command, TempVars vars)
	{
		notAvailable(118, vars);
	}

	public void handleCommand119(Command command, TempVars vars)
	{
		notAvailable(119, vars);
	}

	public void handleCommand120(Command command, TempVars vars)
	{
		notAvailable(120, vars);
	}

	public void handleCommand121(Command command, TempVars vars)
	{
		notAvailable(121, vars);
	}

	public void handleCommand123(Command command, TempVars vars)
	{
		notAvailable(123, vars);
	}

	public void handleCommand124(Command command, TempVars vars)
	{
		notAvailable(124, vars);
	}

	public void handleCommand125(Command command, TempVars vars)
	{
		notAvailable(125, vars);
	}

	public void handleCommand126(Command command, TempVars vars)
	{
		notAvailable(126, vars);
	}

	public void handleCommand127(Command command, TempVars vars)
	{
		notAvailable(127, vars);
	}

	public void handleCommand129(Command command, TempVars vars)
	{
		notAvailable(129, vars);
	}

	public void handleCommand130(Command command, TempVars vars)
	{
		notAvailable(130, vars);
	}

	public void handleCommand131(Command command, TempVars vars)
	{
		notAvailable(131, vars);
	}

	public void handleCommand132(Command command, TempVars vars)
	{
		notAvailable(132, vars);
	}

	public void handleCommand133(Command command, TempVars vars)
	{
		notAvailable(133, vars);
	}

	public void handleCommand134(Command command, TempVars vars)
	{
		notAvailable(134, vars);
	}

	public void handleCommand136(Command command, TempVars vars)
	{
		notAvailable(136, vars);
	}

	/**
	 * Uses the same null-vars reporting as handleCommand114.
	 */
	public void handleCommand138(int commandId)
	{
		notAvailable(138, null);
	}

	public void handleCommand159(Command command, TempVars vars)
	{
		notAvailable(159, vars);
	}

	public void handleCommand161(Command command, TempVars vars)
	{
		notAvailable(161, vars);
	}

	public void handleCommand162(Command command, TempVars vars)
	{
		notAvailable(162, vars);
	}

	/**
	 * Takes only a command id, and fail chooses where the error goes.
	 */
	public void handleCommand163(int commandId)
	{
		notAvailable(163, null);
	}

	public void handleCommand164(Command command, TempVars vars)
	{
		notAvailable(164, vars);
	}

	public void handleCommand165(Command command, TempVars vars)
	{
		notAvailable(165, vars);
	}

	public void handleCommand166(Command command, TempVars vars)
	{
		notAvailable(166, vars);
	}

	public void handleCommand167(Command command, TempVars vars)
	{
		notAvailable(167, vars);
	}

	/**
	 * Takes only a command id, and fail chooses where the error goes.
	 */
	public void handleCommand168(int commandId)
	{
		notAvailable(168, null);
	}

	public void handleCommand169(Command command, TempVars vars)
	{
		notAvailable(169, vars);
	}

	public void handleCommand171(Command command, TempVars vars)
	{
		notAvailable(171, vars);
	}

	public void handleCommand173(Command command, TempVars vars)
	{
		notAvailable(173, vars);
	}

	public void handleCommand174(Command command, TempVars vars)
	{
		notAvailable(174, vars);
	}

	public void handleCommand175(Command command, TempVars vars)
	{
		notAvailable(175, vars);
	}

	public void handleCommand176(Command command, TempVars vars)
	{
		notAvailable(176, vars);
	}

	public void handleCommand182(Command command, TempVars vars)
	{
		notAvailable(182, vars);
	}

	public void handleCommand183(Command command, TempVars vars)
	{
		notAvailable(183, vars);
	}

	public void handleCommand187(Command command, TempVars vars)
	{
		notAvailable(187, vars);
	}

	public void handleCommand188(Command command, TempVars vars)
	{
		notAvailable(188, vars);
	}

	public void handleCommand189(Command command, TempVars vars)
	{
		notAvailable(189, vars);
	}

	public void handleCommand199(Command command, TempVars vars)
	{
		notAvailable(199, vars);
	}

	public void handleCommand200(Command command, TempVars vars)
	{
		notAvailable(200, vars);
	}

	public void handleCommand201(Command command, TempVars vars)
	{
		notAvailable(201, vars);
	}

	public void handleCommand209(Command command, TempVars vars)
	{
		notAvailable(209, vars);
	}

	public void handleCommand210(Command command, TempVars vars)
	{
		notAvailable(210, vars);
	}

	public void handleCommand211(Command command, TempVars vars)
	{
		notAvailable(211, vars);
	}

	public void handleCommand212(Command command, TempVars vars)
	{
		notAvailable(212, vars);
	}

	public void handleCommand213(Command command, TempVars vars)
	{
		notAvailable(213, vars);
	}

	public void handleCommand220(Command command, TempVars vars)
	{
		notAvailable(220, vars);
	}

	public void handleCommand221(Command command, TempVars vars)
	{
		notAvailable(221, vars);
	}

	public void handleCommand222(Command command, TempVars vars)
	{
		notAvailable(222, vars);
	}

	public void handleCommand223(Command command, TempVars vars)
	{
		notAvailable(223, vars);
	}

	public void handleCommand225(Command command, TempVars vars)
	{
		notAvailable(225, vars);
	}

	public void handleCommand233(Command command, TempVars vars)
	{
		notAvailable(233, vars);
	}

	public void handleCommand234(Command command, TempVars vars)
	{
		notAvailable(234, vars);
	}

	public void handleCommand236(Command command, TempVars vars)
	{
		notAvailable(236, vars);
	}

	public void handleCommand240(Command command, TempVars vars)
	{
		notAvailable(240, vars);
	}

	public void handleCommand243(Command command, TempVars vars)
	{
		notAvailable(243, vars);
	}

	public void handleCommand244(Command command, TempVars vars)
	{
		notAvailable(244, vars);
	}

	public void handleCommand245(Command command, TempVars vars)
	{
		notAvailable(245, vars);
	}

	public void handleCommand246(Command command, TempVars vars)
	{
		notAvailable(246, vars);
	}

	public void handleCommand247(Command command, TempVars vars)
	{
		notAvailable(247, vars);
	}

	public void handleCommand248(Command command, TempVars vars)
	{
		notAvailable(248, vars);
	}

	public void handleCommand249(Command command, TempVars vars)
	{
		notAvailable(249, vars);
	}

	public void handleCommand250(Command command, TempVars vars)
	{
		notAvailable(250, vars);
	}

	public void handleCommand253(Command command, TempVars vars)
	{
		notAvailable(253, vars);
	}

	public void handleCommand254(Command command, TempVars vars)
	{
		notAvailable(254, vars);
	}

	/**
	 * Reports with vars null, so the running script's variables get the error when a script runs.
	 */
	public void handleCommand255(int commandId)
	{
		notAvailable(255, null);
	}

	public void handleCommand267(Command command, TempVars vars)
	{
		notAvailable(267, vars);
	}

	public void handleCommand268(Command command, TempVars vars)
	{
		notAvailable(268, vars);
	}

	public void handleCommand269(Command command, TempVars vars)
	{
		notAvailable(269, vars);
	}

	public void handleCommand270(Command command, TempVars vars)
	{
		notAvailable(270, vars);
	}

	public void handleCommand271(Command command, TempVars vars)
	{
		notAvailable(271, vars);
	}

	public void handleCommand272(Command command, TempVars vars)
	{
		notAvailable(272, vars);
	}

	public void handleCommand273(Command command, TempVars vars)
	{
		notAvailable(273, vars);
	}

	public void handleCommand274(Command command, TempVars vars)
	{
		notAvailable(274, vars);
	}

	public void handleCommand275(Command command, TempVars vars)
	{
		notAvailable(275, vars);
	}

	public void handleCommand276(Command command, TempVars vars)
	{
		notAvailable(276, vars);
	}

	public void handleCommand277(Command command, TempVars vars)
	{
		notAvailable(277, vars);
	}

	public void handleCommand278(Command command, TempVars vars)
	{
		notAvailable(278, vars);
	}

	public void handleCommand279(Command command, TempVars vars)
	{
		notAvailable(279, vars);
	}

	public void handleCommand280(Command command, TempVars vars)
	{
		notAvailable(280, vars);
	}

	public void handleCommand295(Command command, TempVars vars)
	{
		notAvailable(295, vars);
	}

	public void handleCommand296(Command command, TempVars vars)
	{
		notAvailable(296, vars);
	}

	public void handleCommand297(Command command, TempVars vars)
	{
		notAvailable(297, vars);
	}

	public void handleCommand298(Command command, TempVars vars)
	{
		notAvailable(298, vars);
	}

	/**
	 * Reports with vars null, as handleCommand255 does.
	 */
	public void handleCommand299(int commandId)
	{
		notAvailable(299, null);
	}

	public void handleCommand300(Command command, TempVars vars)
	{
		notAvailable(300, vars);
	}

	public void handleCommand301(Command command, TempVars vars)
	{
		notAvailable(301, vars);
	}

	public void handleCommand304(Command command, TempVars vars)
	{
		notAvailable(304, vars);
	}

	public void handleCommand305(Command command, TempVars vars)
	{
		notAvailable(305, vars);
	}

	public void handleCommand306(Command command, TempVars vars)
	{
		notAvailable(306, vars);
	}

	public void handleCommand307(Command command, TempVars vars)
	{
		notAvailable(307, vars);
	}

	public void handleCommand310(Command command, TempVars vars)
	{
		notAvailable(310, vars);
	}

	public void handleCommand329(Command command, TempVars vars)
	{
		notAvailable(329, vars);
	}

	public void handleCommand330(Command command, TempVars vars)
	{
		notAvailable(330, vars);
	}

	public void handleCommand331(Command command, TempVars vars)
	{
		notAvailable(331, vars);
	}

	public void handleCommand332(Command command, TempVars vars)
	{
		notAvailable(332, vars);
	}

	public void handleCommand333(Command command, TempVars vars)
	{
		notAvailable(333, vars);
	}

	public void handleCommand335(Command command, TempVars vars)
	{
		notAvailable(335, vars);
	}

	public void handleCommand348(Command command, TempVars vars)
	{
		notAvailable(348, vars);
	}

	public void handleCommand349(Command command, TempVars vars)
	{
		notAvailable(349, vars);
	}

	public void handleCommand372(Command command, TempVars vars)
	{
		notAvailable(372, vars);
	}

	public void handleCommand400(Command command, TempVars vars)
	{
		notAvailable(400, vars);
	}

	public void handleCommand401(Command command, TempVars vars)
	{
		notAvailable(401, vars);
	}

	public void handleCommand404(Command command, TempVars vars)
	{
		notAvailable(404, vars);
	}

	public void handleCommand405(Command command, TempVars vars)
	{
		notAvailable(405, vars);
	}

	public void handleCommand406(Command command, TempVars vars)
	{
		notAvailable(406, vars);
	}

	public void handleCommand407(Command command, TempVars vars)
	{
		notAvailable(407, vars);
	}

	public void handleCommand408(Command command, TempVars vars)
	{
		notAvailable(408, vars);
	}

	public void handleCommand416(Command command, TempVars vars)
	{
		notAvailable(416, vars);
	}

	public void handleCommand429(Command command, TempVars vars)
	{
		notAvailable(429, vars);
	}

	public void handleCommand430(Command command, TempVars vars)
	{
		notAvailable(430, vars);
	}

	public void handleCommand433(Command command, TempVars vars)
	{
		notAvailable(433, vars);
	}

	public void handleCommand434(Command command, TempVars vars)
	{
		notAvailable(434, vars);
	}

	public void handleCommand435(Command command, TempVars vars)
	{
		notAvailable(435, vars);
	}

	public void handleCommand444(Command command, TempVars vars)
	{
		notAvailable(444, vars);
	}

	public void handleCommand445(Command command, TempVars vars)
	{
		notAvailable(445, vars);
	}

	public void handleCommand468(Command command, TempVars vars)
	{
		notAvailable(468, vars);
	}

	public void handleCommand479(Command command, TempVars vars)
	{
		notAvailable(479, vars);
	}

	public void handleCommand480(Command command, TempVars vars)
	{
		notAvailable(480, vars);
	}

	public void handleCommand482(Command command, TempVars vars)
	{
		notAvailable(482, vars);
	}

	public void handleCommand483(Command command, TempVars vars)
	{
		notAvailable(483, vars);
	}

	public void handleCommand484(Command command, TempVars vars)
	{
		notAvailable(484, vars);
	}

	public void handleCommand485(Command command, TempVars vars)
	{
		notAvailable(485, vars);
	}

	public void handleCommand486(Command command, TempVars vars)
	{
		notAvailable(486, vars);
	}

	public void handleCommand487(Command command, TempVars vars)
	{
		notAvailable(487, vars);
	}

	public void handleCommand488(Command command, TempVars vars)
	{
		notAvailable(488, vars);
	}

	public void handleCommand489(Command command, TempVars vars)
	{
		notAvailable(489, vars);
	}

	public void handleCommand490(Command command, TempVars vars)
	{
		notAvailable(490, vars);
	}

	/**
	 * Reports through vars like the two-argument commands, whatever owner holds.
	 */
	public void handleCommand491(Command command, TempVars vars, ListItems owner)
	{
		notAvailable(491, vars);
	}

	public void handleCommand492(Command command, TempVars vars)
	{
		notAvailable(492, vars);
	}

	public void handleCommand493(Command command, TempVars vars)
	{
		notAvailable(493, vars);
	}

	public void handleCommand509(Command command, TempVars vars)
	{
		notAvailable(509, vars);
	}

	public void handleCommand510(Command command, TempVars vars)
	{
		notAvailable(510, vars);
	}

	public void handleCommand511(Command command, TempVars vars)
	{
		notAvailable(511, vars);
	}

	public void handleCommand512(Command command, TempVars vars)
	{
		notAvailable(512, vars);
	}

	public void handleCommand513(Command command, TempVars vars)
	{
		notAvailable(513, vars);
	}

	public void handleCommand514(Command command, TempVars vars)
	{
		notAvailable(514, vars);
	}

	public void handleCommand515(Command command, TempVars vars)
	{
		notAvailable(515, vars);
	}

	public void handleCommand516(Command command, TempVars vars)
	{
		notAvailable(516, vars);
	}

	public void handleCommand517(Command command, TempVars vars)
	{
		notAvailable(517, vars);
	}

	public void handleCommand518(Command command, TempVars vars)
	{
		notAvailable(518, vars);
	}

	public void handleCommand519(Command command, TempVars vars)
	{
		notAvailable(519, vars);
	}

	public void handleCommand520(Command command, TempVars vars)
	{
		notAvailable(520, vars);
	}

	public void handleCommand521(Command command, TempVars vars)
	{
		notAvailable(521, vars);
	}

	public void handleCommand522(Command command, TempVars vars)
	{
		notAvailable(522, vars);
	}

	public void handleCommand533(Command command, TempVars vars)
	{
		notAvailable(533, vars);
	}

	public void handleCommand534(Command command, TempVars vars)
	{
		notAvailable(534, vars);
	}

	public void handleCommand535(Command command, TempVars vars)
	{
		notAvailable(535, vars);
	}

	public void handleCommand536(Command command, TempVars vars)
	{
		notAvailable(536, vars);
	}

	/**
	 * Reports the command as not available, then answers false.
	 */
	public boolean handleCommand558(Command command, TempVars vars)
	{
		notAvailable(558, vars);
		return false;
	}

	public void handleCommand567(Command command, TempVars vars)
	{
		notAvailable(567, vars);
	}

	public void handleCommand568(Command command, TempVars vars)
	{
		notAvailable(568, vars);
	}

	public void handleCommand569(Command command, TempVars vars)
	{
		notAvailable(569, vars);
	}

	public void handleCommand570(Command command, TempVars vars)
	{
		notAvailable(570, vars);
	}

	public void handleCommand571(Command command, TempVars vars)
	{
		notAvailable(571, vars);
	}

	public void handleCommand572(Command command, TempVars vars)
	{
		notAvailable(572, vars);
	}

	public void handleCommand573(Command command, TempVars vars)
	{
		notAvailable(573, vars);
	}

	public void handleCommand574(Command command, TempVars vars)
	{
		notAvailable(574, vars);
	}

	public void handleCommand575(Command command, TempVars vars)
	{
		notAvailable(575, vars);
	}

	public void handleCommand576(Command command, TempVars vars)
	{
		notAvailable(576, vars);
	}

	public void handleCommand595(Command command, TempVars vars)
	{
		notAvailable(595, vars);
	}

	public void handleCommand596(Command command, TempVars vars)
	{
		notAvailable(596, vars);
	}

	public void handleCommand597(Command command, TempVars vars)
	{
		notAvailable(597, vars);
	}

	public void handleCommand598(Command command, TempVars vars)
	{
		notAvailable(598, vars);
	}

	public void handleCommand599(Command command, TempVars vars)
	{
		notAvailable(599, vars);
	}

	public void handleCommand605(Command command, TempVars vars)
	{
		notAvailable(605, vars);
	}

	public void handleCommand606(Command command, TempVars vars)
	{
		notAvailable(606, vars);
	}

	public void handleCommand607(Command command, TempVars vars)
	{
		notAvailable(607, vars);
	}

	public void handleCommand608(Command command, TempVars vars)
	{
		notAvailable(608, vars);
	}

	public void handleCommand609(Command command, TempVars vars)
	{
		notAvailable(609, vars);
	}

	public void handleCommand610(Command command, TempVars vars)
	{
		notAvailable(610, vars);
	}

	public void handleCommand611(Command command, TempVars vars)
	{
		notAvailable(611, vars);
	}

	public void handleCommand613(Command command, TempVars vars)
	{
		notAvailable(613, vars);
	}

	public void handleCommand614(Command command, TempVars vars)
	{
		notAvailable(614, vars);
	}

	public void handleCommand615(Command command, TempVars vars)
	{
		notAvailable(615, vars);
	}

	public void handleCommand623(Command command, TempVars vars)
	{
		notAvailable(623, vars);
	}

	public void handleCommand624(Command command, TempVars vars)
	{
		notAvailable(624, vars);
	}

	public void handleCommand625(Command command, TempVars vars)
	{
		notAvailable(625, vars);
	}

	public void handleCommand626(Command command, TempVars vars)
	{
		notAvailable(626, vars);
	}

	public void handleCommand627(Command command, TempVars vars)
	{
		notAvailable(627, vars);
	}

	public void handleCommand629(Command command, TempVars vars)
	{
		notAvailable(629, vars);
	}

	public void handleCommand630(Command command, TempVars vars)
	{
		notAvailable(630, vars);
	}

	public void handleCommand631(Command command, TempVars vars)
	{
		notAvailable(631, vars);
	}

	/**
	 * Answers 0 after reporting, whatever keyCode and probe are.
	 */
	public int handleCommand632(Command command, TempVars vars, int keyCode, boolean probe)
	{
		return notAvailable(632, vars);
	}

	public void handleCommand633(Command command, TempVars vars)
	{
		notAvailable(633, vars);
	}

	public void handleCommand640(Command command, TempVars vars)
	{
		notAvailable(640, vars);
	}

	/**
	 * Answers 0, the value fail gives after it sets the error state.
	 */
	public int handleCommand641(Command command, TempVars vars)
	{
		return notAvailable(641, vars);
	}

	/**
	 * The error goes to vars through fail. When vars is null, fail picks the running script's
	 * variables.
	 */
	public void handleCommand642(Command command, TempVars vars, ScriptRunner runner)
	{
		notAvailable(642, vars);
	}

	public void handleCommand676(Command command, TempVars vars)
	{
		notAvailable(676, vars);
	}

	public void handleCommand677(Command command, TempVars vars)
	{
		notAvailable(677, vars);
	}

	public void handleCommand678(Command command, TempVars vars)
	{
		notAvailable(678, vars);
	}

	public void handleCommand679(Command command, TempVars vars)
	{
		notAvailable(679, vars);
	}

	public void handleCommand680(Command command, TempVars vars)
	{
		notAvailable(680, vars);
	}

	public void handleCommand681(Command command, TempVars vars)
	{
		notAvailable(681, vars);
	}

	public void handleCommand682(Command command, TempVars vars)
	{
		notAvailable(682, vars);
	}

	public void handleCommand703(Command command, TempVars vars)
	{
		notAvailable(703, vars);
	}

	public void handleCommand704(Command command, TempVars vars)
	{
		notAvailable(704, vars);
	}

	public void handleCommand705(Command command, TempVars vars)
	{
		notAvailable(705, vars);
	}

	public void handleCommand706(Command command, TempVars vars)
	{
		notAvailable(706, vars);
	}

	public void handleCommand707(Command command, TempVars vars)
	{
		notAvailable(707, vars);
	}

	public void handleCommand708(Command command, TempVars vars)
	{
		notAvailable(708, vars);
	}

	public void handleCommand712(Command command, TempVars vars)
	{
		notAvailable(712, vars);
	}

	public void handleCommand713(Command command, TempVars vars)
	{
		// The last of the not-available commands: like the others, it returns normally after
		// setting the error state.
		notAvailable(713, vars);
	}
}

/*
 * Interprets a script held as parallel arrays of commands and numeric ids. It moves pc from 0 to
 * count and hands each command to the CommandHandler engine, to the CMyFormDlg form or to static
 * CMyFormDlg methods. IF, ELSE IF, ELSE, WHILE and counted-loop blocks are run here, one FieldSpec
 * per open block on a ValueStack whose top is mirrored in cursor.current. A command that sets
 * dirty stops every later command and unwinds the open blocks, and changed also turns the result
 * into -1. After construction, execute runs one full pass, or in step mode alternates a handler
 * pass that halts before gated commands with a single-step pass that runs them.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.os.PowerManager;
import app.scanner.Callback;
import app.scanner.StringArrayHolder;

/*
 * Runs the commands of a script. In step mode, commands that need the UI
 * are run through the handler and the rest one at a time, so a running
 * script can pause and resume without losing its place.
 */
public class ScriptRunner {
    /**
     * Set by execute for the whole run. When true, a pass started with singleStep false returns
     * before any step-gated command and leaves pc on it. It is volatile because the pass handed to
     * the handler and the caller of execute may read it on different threads.
     */
    volatile boolean stepMode;
    /**
     * Value returned by the most recent showFormAndWait call in the case for id 1. A value of 10
     * triggers a check that the loaded form still matches this one, and 5 through 9 stop the
     * script outright.
     */
    int lastResult;
    /**
     * Index into commands, commandIds and targetIds of the command being run. Control-flow cases
     * often move it to the command before a target, because the pc++ at the bottom of the loop
     * then lands on the target. After a scan runs off the last command it can reach count + 1,
     * which the >= test at the top of the loop still treats as the end.
     */
    int pc;
    /**
     * Value that execute returns. It stays 0 until a command passes the filter, is set to 1 for
     * each command that does, and is replaced by -1 at the end of the script if changed was set.
     */
    int result;
    /**
     * Set only when pc reaches count. A pass that stops at a gated command or on a closed form
     * leaves it false, which is how the step loop in execute tells an unfinished pass from a
     * finished one. Volatile, so a write made in the handler pass is visible to execute.
     */
    volatile boolean finished;
    /**
     * Set on entering an IF and cleared at any END IF, so once an inner block closes it reads
     * false even while an outer IF is still open.
     */
    boolean inCondition;
    /**
     * Scratch result of the latest IF or ELSE IF test, true when the branch is to be skipped. For
     * id 31 it is the negated condition; for id 368 it is true when errorState.code is 0.
     */
    boolean conditionResult;
    /**
     * Set when a WHILE starts and cleared when a WHILE block is popped at its end. Like
     * inCondition it is not restored for an enclosing block, and leaving a WHILE through id 72
     * leaves it unchanged.
     */
    boolean inBranch;
    /**
     * Scratch copy of the latest WHILE test, true when the body is to be skipped. The value that
     * END WHILE reads is the bodySkipped copy kept in the block's own FieldSpec, not this field.
     */
    boolean branchSkipped;
    /**
     * True while a loop whose initLoop call failed is being jumped over. The next loop end (id 71)
     * clears it in place of resetting errorState.
     */
    boolean skipping;
    /**
     * Once true, each later command that passes the filter is not run. The runner instead pops
     * every open block, calling closeLoop on loop blocks, and then walks pc to count. Setting it
     * without changed still ends the script with result 1.
     */
    boolean dirty;
    /**
     * Turns the result into -1 when the script reaches its end. Every case that sets it also sets
     * dirty, except id 77, which copies changed into dirty.
     */
    boolean changed;
    /**
     * Scratch index used by ids 72 and 73 while they scan the block stack with peekAt. It starts
     * at -1 so the first increment reads position 0.
     */
    int stackIndex;
    /**
     * Scratch flag for ids 72 and 73: true when the stack scan met a WHILE block (kind 2) or a
     * loop block (kind 3).
     */
    boolean found;
    /**
     * True when targetIds was supplied. Then only commands whose targetIds entry equals targetId
     * are run, and the others are passed over without touching result, the flags or the block
     * stack.
     */
    boolean filtered;
    /**
     * Open blocks, with the innermost on top. Each push in an IF, WHILE or loop case is matched by
     * a pop at the block's end, in the dirty unwind, or in id 72 for loop and WHILE blocks.
     */
    ValueStack stack;
    /**
     * Holds the FieldSpec most recently pushed, popped or peeked. Cases read cursor.current as the
     * innermost open block, so every pop is followed by clearing it and, if the stack still has
     * entries, peeking the new top back into it.
     */
    StackCursor cursor;
    /**
     * Scratch depth counter for the forward scans. Each scan resets it to 0, raises it on an
     * opening id and lowers it on a matching closing id, and stops only on a target id met at
     * depth 0.
     */
    int nestDepth;
    /**
     * Released and cleared by execute after the run if it is not null; the constructor starts it
     * as null.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Handles most commands. It also evaluates the IF, ELSE IF and WHILE conditions and drives
     * loop blocks through initLoop, loopContinues and closeLoop.
     */
    CommandHandler engine;
    /**
     * Form the script runs against. Its closed flag ends a pass and pendingRefresh is serviced
     * when the script ends. Its projectPrefix and formNumber feed the constructor and the cases
     * for ids 1 and 47.
     */
    CMyFormDlg form;
    /**
     * Android Handler given to CUtil.runOnHandler for the end-of-script refresh and for the
     * non-single-step passes of a step-mode run.
     */
    Handler handler;
    /**
     * Number of commands to run; a pass ends once pc reaches or passes this value.
     */
    int count;
    /**
     * Command objects read at index pc and passed to the handlers; getCommandId and getCommandName
     * read their id and name fields.
     */
    Command[] commands;
    /**
     * Numeric id per command, parallel to commands. It selects the switch case, and the forward
     * scans read it to find block boundaries.
     */
    int[] commandIds;
    /**
     * Constructor argument keyCodeArg, forwarded unchanged to the handlers for ids 33, 34, 46, 47,
     * 226, 293, 371, 402, 403 and 632 and used nowhere else in this class.
     */
    int extraArg;
    /**
     * Id compared with each targetIds entry when filtered is true.
     */
    int targetId;
    /**
     * Per-command ids parallel to commands, or null to run every command.
     */
    int[] targetIds;
    /**
     * Script variables and shared state passed to most handlers. The caller either supplies it or
     * the constructor builds it.
     */
    TempVars vars;
    /**
     * Error record that IF id 368 tests. CDadosCarregados.resetStatus clears it at loop ends and
     * when id 72 leaves a loop.
     */
    ScanValue errorState;
    /**
     * Counter object: either the static one in CDadosCarregados or a fresh one, which the
     * constructor stores into vars.
     */
    IntResult recordCount;
    /**
     * Counterpart of recordCount for popup state, chosen and stored into vars the same way.
     */
    IntResult popup;
    /**
     * ListItems passed only to the handler for id 491.
     */
    ListItems owner;

    /**
     * Binds the runner to its form, handler objects and command arrays, then sets up the variables
     * and shared state. Passing null vars gives the script a fresh TempVars. Passing an existing
     * one makes this runner read and write the same variables object as the code that supplied it.
     */
    public ScriptRunner(CommandHandler engine, CMyFormDlg form, Handler mainHandler, int cmdCount, Command[] commands, int[] commandIds, int keyCodeArg, int targetId, int[] targetIds, TempVars vars, ListItems owner) {
        // A new runner starts at command 0 with no open block, result 0, and none of the stop or
        // scan flags set.
        this.pc = 0;
        this.result = 0;
        this.finished = false;
        this.inCondition = false;
        this.conditionResult = false;
        this.inBranch = false;
        this.branchSkipped = false;
        this.skipping = false;
        this.dirty = false;
        this.changed = false;
        this.stackIndex = 0;
        this.found = false;
        this.filtered = false;
        // The stack and cursor are created per runner, so two runners that share one TempVars
        // still keep separate block nesting.
        this.stack = new ValueStack();
        this.cursor = new StackCursor(null);
        this.nestDepth = 0;
        this.wakeLock = null;

        this.engine = engine;
        this.form = form;
        this.handler = mainHandler;
        // cmdCount bounds pc separately from the arrays' lengths. commands and commandIds must
        // therefore hold at least cmdCount entries, and so must targetIds when it is not null.
        this.count = cmdCount;
        this.commands = commands;
        this.commandIds = commandIds;
        this.extraArg = keyCodeArg;
        this.targetId = targetId;
        this.targetIds = targetIds;

        // With no vars from the caller, the script gets its own TempVars. Project column names and
        // string flags are loaded for the form's prefix, and the first 100 general variables are
        // cleared.
        if (vars == null) {
            this.vars = new TempVars();
            // errorState starts null here, so the !useSharedState branch below always creates a
            // fresh, zeroed error record for a new TempVars.
            this.vars.errorState = null;
            this.vars.subProjectPrefix = this.form.projectPrefix;

            StringArrayHolder names = new StringArrayHolder(null);
            ProjectStrings stringFlags = new ProjectStrings(null);
            // loadColumnFlags fills the two holders for the form's prefix. Their values arrays are
            // then taken over as the project variable names and the per-variable string flags.
            CDadosCarregados.loadColumnFlags(this.form.projectPrefix, names, stringFlags);
            this.vars.variaveisProject = names.values;
            this.vars.variaveisStringProject = stringFlags.values;

            // Indexes 0 to 99 are written, so m_variaveis and m_variaveisString must have at least
            // 100 slots. Each variable starts as an empty string marked as a string.
            for (int i = 0; i < 100; i++) {
                this.vars.m_variaveis[i] = "";
                this.vars.m_variaveisString[i] = true;
            }
        } else {
            // A supplied TempVars is adopted as it is. Its variables are not cleared, so values
            // set before this run stay visible to the script.
            this.vars = vars;
        }

        // Defaults point at the static objects in CDadosCarregados, so every runner shares them;
        // they are kept only while useSharedState is true.
        this.errorState = CDadosCarregados.sharedErrorState;
        this.recordCount = CDadosCarregados.sharedRecordCount;
        this.popup = CDadosCarregados.sharedPopup;

        // Without shared state, the runner keeps its own counters but may adopt the caller's error
        // record. A record with a nonzero code is kept, so a pending error stays visible: for
        // example, an IF with id 368 then runs its body, because its skip test is errorState.code
        // == 0.
        if (!CDadosCarregados.useSharedState) {
            ScanValue err = this.vars.errorState;
            if (err != null && err.code != 0) {
                this.errorState = err;
            } else {
                // A missing record, or one with code 0, is replaced by a new ScanValue with type
                // and code 0 and empty message and data. The record previously held by vars is
                // therefore no longer the one this run writes to.
                err = new ScanValue();
                this.errorState = err;

                err.type = 0;
                err.code = 0;
                err.message = "";
                err.data = "";
            }

            // Record count and popup always start at 0 here, even when the supplied vars carried
            // earlier objects.
            this.recordCount = new IntResult(0);
            this.popup = new IntResult(0);
        }

        // keep the state in the temp vars so that called sub programs share it
        this.vars.errorState = this.errorState;
        this.vars.recordCount = this.recordCount;
        this.vars.popup = this.popup;
        this.owner = owner;
        // filtered is derived last from targetIds. With it false, the short-circuit in runCommands
        // never reads targetIds or targetId.
        this.filtered = this.targetIds != null;
    }

    /**
     * Runs commands from the current pc. With singleStep false it runs until the end, until the
     * form closes or, in step mode, until it meets a gated command, which it leaves unrun at pc.
     * With singleStep true it runs up to and including the next gated command, advances pc past it
     * and returns. All progress lives in fields, so a later call resumes exactly where this one
     * stopped.
     */
    void runCommands(boolean singleStep) {
        while (true) {
            // Reaching the end, possibly at count + 1 after a scan ran off the last command,
            // finishes the script: a pending form refresh is scheduled, the result is settled and
            // finished is raised.
            if (this.pc >= this.count) {
                // pendingRefresh is cleared after the refresh is handed to runOnHandler, so the
                // request is passed on only once.
                if (this.form.pendingRefresh) {
                    CUtil.runOnHandler(true, this.handler, new Callback() {

                        @Override
                        public void run() {
                            ScriptRunner.this.form.refresh();
                        }

                    });

                    this.form.pendingRefresh = false;
                }

                // changed overrides the 0 or 1 gathered so far. For example, a script whose id 1
                // command got 7 back from showFormAndWait ends with -1.
                if (this.changed) {
                    this.result = -1;
                }

                // Only this path sets finished, and the step loop in execute stops on it.
                this.finished = true;

                return;
            }

            // A closed form ends the pass without setting finished and without advancing pc. In
            // step mode, the next round of execute then returns on its own closed check.
            if (this.form.closed) {
                return;
            }

            // Commands outside the filter go straight to the pc++ at the bottom. For example, with
            // targetId 5 and targetIds {5, 7, 5}, commands 0 and 2 are handled and command 1 is
            // passed over.
            if (!this.filtered || this.targetIds[this.pc] == this.targetId) {
                // Every command reaching here sets result to 1, even one that is not run because
                // dirty is set. changed can still turn it into -1 at the end.
                this.result = 1;

                // In the dirty state no command runs. The first matching command pops every block,
                // closing loop blocks on the way. Later ones find cursor.current null and only
                // advance pc, so the pass walks straight to the end.
                if (this.dirty) {
                    // unwind all open blocks, closing the loops
                    while (this.cursor.current != null) {
                        // Only loop blocks (kind 3) need closeLoop; IF blocks (kind 1) and WHILE
                        // blocks (kind 2) are simply popped.
                        if (this.cursor.current.kind == 3) {
                            this.engine.closeLoop(this.cursor.current);
                        }

                        // Pop, clear, then peek is the unwind step used throughout. The popped
                        // block is dropped, and the new top, if any, is read back into
                        // cursor.current so the while test sees the next enclosing block.
                        this.stack.pop(this.cursor);
                        this.cursor.current = null;

                        if (!this.stack.isEmpty()) {
                            this.stack.peek(this.cursor);
                        }
                    }
                } else {
                    // Dispatch on the command id. Cases guarded by stepMode && !singleStep are
                    // step-gated: in a normal pass they run inline, and in a step pass they return
                    // with pc unchanged. In a single-step pass they run, advance pc themselves and
                    // return, since return skips the pc++ at the bottom. Unguarded cases run in
                    // whichever pass reaches them and fall through to that pc++.
                    switch (this.commandIds[this.pc]) {
                        // Gated. The value of showFormAndWait is kept in lastResult and decides
                        // whether the script must stop. 10 stops it only when the loaded form
                        // differs from this one, 5 to 9 always stop it, and any other value lets
                        // it go on.
                        case 1:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.releaseTimer();
                            this.lastResult = this.engine.showFormAndWait(this.commands[this.pc], this.vars);
                            this.engine.releaseDialog();

                            if (this.lastResult == 10) {
                                // Example: with formNumber 12 and a projectPrefix equal to
                                // loadedSubProject, a loadedFormNumber of "12" lets the script
                                // continue. "13" or a different prefix marks it changed and dirty.
                                if ((CUtil.StringToInt(CDadosCarregados.loadedFormNumber) != this.form.formNumber) || !CDadosCarregados.loadedSubProject.equals(this.form.projectPrefix)) {
                                    this.changed = true;
                                    this.dirty = true;
                                }
                            } else if (this.lastResult == 5 || this.lastResult == 6 || this.lastResult == 7 || this.lastResult == 8 || this.lastResult == 9) {
                                this.changed = true;
                                this.dirty = true;
                            }

                            // In a single-step pass pc is advanced here, because the return below
                            // bypasses the pc++ at the end of the loop.
                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated. Only the command's id, read through getCommandId, reaches the
                        // form; vars is not passed.
                        case 2:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand2(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated and handled by the engine with the full command and vars. In a
                        // step run the handler pass stops here and leaves the call to the
                        // single-step pass.
                        case 3:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand3(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 4 and 5, like 3, are gated engine commands. Their step return sits
                        // before the call, so a handler pass never half-runs them.
                        case 4:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand4(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 5:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand5(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 6 to 15 go to the form with the command and vars and have no step
                        // gate. Example of a step run with ids 6, 3, 7 in that order: the handler
                        // pass runs 6 and stops on 3, the single-step pass runs 3 and returns with
                        // pc on 7, and the next handler pass runs 7 and finishes.
                        case 6:
                            this.form.handleCommand6(this.commands[this.pc], this.vars);
                            break;

                        case 7:
                            this.form.handleCommand7(this.commands[this.pc], this.vars);
                            break;

                        case 8:
                            this.form.handleCommand8(this.commands[this.pc], this.vars);
                            break;

                        case 9:
                            this.form.handleCommand9(this.commands[this.pc], this.vars);
                            break;

                        case 10:
                            this.form.handleCommand10(this.commands[this.pc], this.vars);
                            break;

                        case 11:
                            this.form.handleCommand11(this.commands[this.pc], this.vars);
                            break;

                        case 12:
                            this.form.handleCommand12(this.commands[this.pc], this.vars);
                            break;

                        case 13:
                            this.form.handleCommand13(this.commands[this.pc], this.vars);
                            break;

                        case 14:
                            this.form.handleCommand14(this.commands[this.pc], this.vars);
                            break;

                        case 15:
                            this.form.handleCommand15(this.commands[this.pc], this.vars);
                            break;

                        // Gated. changed and dirty are set before the engine call, so the script
                        // stops after this command whatever the call does; the engine also
                        // receives the constant 5 ahead of the command.
                        case 16:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.changed = true;
                            this.dirty = true;

                            this.engine.handleCommand16(5, this.commands[this.pc]);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated, and like id 16 it marks the script changed and dirty before the
                        // engine runs it. Every later command is then skipped and the script
                        // returns -1.
                        case 17:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.changed = true;
                            this.dirty = true;

                            this.engine.handleCommand17(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ungated engine command. Unlike its neighbours 21 and 23 it runs within
                        // the handler pass in a step run.
                        case 20:
                            this.engine.handleCommand20(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; in a step run only the single-step pass calls it.
                        case 21:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand21(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ungated engine command, run inline by whichever pass reaches it.
                        case 22:
                            this.engine.handleCommand22(this.commands[this.pc], this.vars);
                            break;

                        // Gated; it marks the script changed and dirty before the engine call,
                        // which also receives true as its first argument.
                        case 23:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.changed = true;
                            this.dirty = true;

                            this.engine.handleCommand23(true, this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command with the usual single-step advance after the call.
                        case 24:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand24(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // The ^= flips the IF block's branchSkipped and tests the new value. If
                        // the IF body ran (false), the flag becomes true and the ELSE body is
                        // skipped. If the IF was skipped (true), it becomes false and the ELSE
                        // body runs. cursor.current must be the open IF block.
                        case 25:
                            // ELSE: skip to the matching end if the previous branch ran
                            if (this.cursor.current.branchSkipped ^= true) {
                                // The scan ignores ELSE and ELSE IF and stops only at the END IF
                                // that matches this block, counting nested IFs (31 or 368) up and
                                // their ends (32 or 369) down. Stopping one short lets the END IF
                                // itself run and pop the block. Example: ELSE at 5, nested IF at 6
                                // ending at 8, this block's end at 10: depth rises to 1 at 6,
                                // falls back at 8, and pc stops at 9.
                                this.nestDepth = 0;

                                while (true) {
                                    this.pc++;

                                    // Running off the end leaves pc at count; the pc++ that
                                    // follows makes it count + 1, which the >= test at the loop
                                    // top still treats as the end.
                                    if (this.pc == this.count) {
                                        break;
                                    }

                                    int id = this.commandIds[this.pc];

                                    if (id == 31 || id == 368) {
                                        this.nestDepth++;
                                    } else if (id == 32 || id == 369) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        } else {
                                            this.nestDepth--;
                                        }
                                    }
                                }
                            }

                            // This case has no step gate and no single-step return, so a
                            // single-step pass carries on past it into the next command.
                            break;

                        // Ids 26 to 29 are gated and, like id 2, pass only the command id to the
                        // engine.
                        case 26:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand26(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 27:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand27(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 28:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand28(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 29:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand29(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command taking the command and vars.
                        case 30:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand30(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Opens an IF block. Ids 31 and 368 differ only in the test: 31 evaluates
                        // the command's name as a condition, and 368 looks at errorState.code. In
                        // a step run it is gated only when its name contains YESNO in any letter
                        // case, so other IFs are decided in the handler pass.
                        case 31:
                        case 368:
                            // IF
                            if (this.stepMode && !singleStep && this.getCommandName(this.commands[this.pc]).toUpperCase().indexOf("YESNO") >= 0) {
                                return;
                            }

                            this.inCondition = true;

                            // conditionResult is true when the body must be skipped. 368 skips
                            // when errorState.code is 0, so its body runs only after an error. 31
                            // skips when evaluateCondition returns false.
                            if (this.commandIds[this.pc] == 368) {
                                this.conditionResult = this.errorState.code == 0;
                            } else {
                                this.conditionResult = !this.engine.evaluateCondition(this.getCommandName(this.commands[this.pc]), this.vars);
                            }

                            // The block records the command id, the condition text and
                            // branchSkipped. ELSE and ELSE IF later flip branchSkipped to track
                            // whether a branch of this IF has already run.
                            this.cursor.current = new FieldSpec();
                            FieldSpec ifBlock = this.cursor.current;
                            ifBlock.kind = 1;
                            ifBlock.commandId = this.getCommandId(this.commands[this.pc]);
                            ifBlock.branchSkipped = this.conditionResult;
                            ifBlock.condition = this.getCommandName(this.commands[this.pc]);

                            // The block is pushed before any skip, so the END IF that the scan
                            // leads to always has a block to pop.
                            this.stack.push(this.cursor.current);

                            // A false test scans for the first ELSE (25), ELSE IF (235) or END IF
                            // at this depth. Nested IFs raise the depth and their ends lower it,
                            // while an ELSE or ELSE IF inside a nested IF is passed over without
                            // changing it. Example: IF at 2 false, ELSE at 6: pc stops at 5, so
                            // the ELSE runs next.
                            if (this.conditionResult) {
                                // skip to the next ELSE, ELSE IF or end if
                                this.nestDepth = 0;

                                while (true) {
                                    this.pc++;

                                    if (this.pc == this.count) {
                                        break;
                                    }

                                    int id = this.commandIds[this.pc];

                                    if (id == 31 || id == 368) {
                                        this.nestDepth++;
                                    } else if (id == 25) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        }
                                    } else if (id == 235) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        }
                                    } else if (id == 32 || id == 369) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        } else {
                                            this.nestDepth--;
                                        }
                                    }
                                }
                            }

                            // In a single-step pass the next command is either the first of the
                            // body or the branch the scan found; the return hands control back to
                            // execute.
                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Closes the innermost block. It pops the top entry, which in a
                        // well-nested script is this IF's block, and restores cursor.current to
                        // the enclosing block or null.
                        case 32:
                        case 369:
                            this.inCondition = false;

                            this.stack.pop(this.cursor);
                            this.cursor.current = null;

                            if (!this.stack.isEmpty()) {
                                this.stack.peek(this.cursor);
                            }

                            break;

                        // Three ids share one engine handler, and each passes extraArg along with
                        // the command and vars. None of them is gated.
                        case 33:
                        case 46:
                        case 371:
                            this.engine.handleCommand33(this.commands[this.pc], this.vars, this.extraArg);
                            break;

                        // Form command that also receives extraArg; ungated.
                        case 34:
                            this.form.handleCommand34(this.commands[this.pc], this.vars, this.extraArg);
                            break;

                        // Gated engine command; 36 below is its ungated counterpart that runs in
                        // the handler pass.
                        case 35:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand35(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 36:
                            this.engine.handleCommand36(this.commands[this.pc], this.vars);
                            break;

                        // Sets dirty without changed. The remaining commands are skipped and open
                        // blocks unwound, but the script still ends with result 1, not -1.
                        case 38:
                            this.dirty = true;
                            break;

                        // Gated form command; the single-step pass runs it and returns with pc on
                        // the next command.
                        case 39:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand39(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 40 and 41 are ungated engine commands.
                        case 40:
                            this.engine.handleCommand40(this.commands[this.pc], this.vars);
                            break;

                        case 41:
                            this.engine.handleCommand41(this.commands[this.pc], this.vars);
                            break;

                        // Ids 42, 43 and 45 are gated engine commands, and 44 between them is an
                        // ungated form command. In a step run, a sequence 42, 44 therefore runs 42
                        // alone in one single-step pass and then 44 in the next handler pass.
                        case 42:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand42(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 43:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand43(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 44:
                            this.form.handleCommand44(this.commands[this.pc], this.vars);
                            break;

                        case 45:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand45(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated. The engine gets the form number as a string, -1 and extraArg. A
                        // return of -1 stops the script and marks it changed; any other value lets
                        // it continue.
                        case 47:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            if (this.engine.handleCommand47(this.commands[this.pc], this.vars, CUtil.IntToString(this.form.formNumber), -1, this.extraArg) == -1) {
                                this.changed = true;
                                this.dirty = true;
                            }

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated form command, followed by gated engine command 49.
                        case 48:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand48(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 49:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand49(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 50 to 53 are ungated engine commands that run inline in any pass.
                        case 50:
                            this.engine.handleCommand50(this.commands[this.pc], this.vars);
                            break;

                        case 51:
                            this.engine.handleCommand51(this.commands[this.pc], this.vars);
                            break;

                        case 52:
                            this.engine.handleCommand52(this.commands[this.pc], this.vars);
                            break;

                        case 53:
                            this.engine.handleCommand53(this.commands[this.pc], this.vars);
                            break;

                        // Has its own step handling. In a step pass the engine is called with
                        // true; a return of 0 lets the pass go on as if the command were done. Any
                        // other value returns with pc unchanged, so the single-step pass calls the
                        // engine again with false. Outside step mode it is called once with false.
                        case 54:
                            if (this.stepMode && !singleStep) {
                                if (this.engine.handleCommand54(this.commands[this.pc], this.vars, true) == 0) {
                                    break;
                                }

                                return;
                            }

                            this.engine.handleCommand54(this.commands[this.pc], this.vars, false);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 55 and 56 are ungated engine commands.
                        case 55:
                            this.engine.handleCommand55(this.commands[this.pc], this.vars);
                            break;

                        case 56:
                            this.engine.handleCommand56(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command between ungated neighbours.
                        case 57:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand57(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 58 to 61 are ungated engine commands.
                        case 58:
                            this.engine.handleCommand58(this.commands[this.pc], this.vars);
                            break;

                        case 59:
                            this.engine.handleCommand59(this.commands[this.pc], this.vars);
                            break;

                        case 60:
                            this.engine.handleCommand60(this.commands[this.pc], this.vars);
                            break;

                        case 61:
                            this.engine.handleCommand61(this.commands[this.pc], this.vars);
                            break;

                        // Ids 62 to 69 go through runNamedCommand, each with a fixed display
                        // label, true and a fixed code string. None of them is gated, so they run
                        // in the handler pass of a step run.
                        case 62:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Jet Set Label Type", true, "1.2601");
                            break;

                        case 63:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Jet Read Tag ID", true, "1.2602");
                            break;

                        case 64:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Jet Read Tag Text", true, "1.2603");
                            break;

                        case 65:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Jet Write Tag Text", true, "1.2604");
                            break;

                        case 66:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID EMS Set Label Type", true, "1.2605");
                            break;

                        case 67:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID EMS Read Tag ID", true, "1.2606");
                            break;

                        case 68:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID EMS Read Tag Text", true, "1.2607");
                            break;

                        case 69:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID EMS Write Tag Text", true, "1.2608");
                            break;

                        // Opens a counted loop block (kind 3) whose startIndex is this command's
                        // index, so the loop end can jump back here. initLoop prepares the block.
                        // If it fails, or loopContinues says no iteration should run, the body is
                        // skipped by scanning to the matching loop end (71).
                        case 70: {
                            // loop start
                            this.cursor.current = new FieldSpec();
                            FieldSpec loopBlock = this.cursor.current;
                            loopBlock.kind = 3;
                            loopBlock.commandId = this.getCommandId(this.commands[this.pc]);
                            this.cursor.current.expression = this.getCommandName(this.commands[this.pc]);
                            loopBlock = this.cursor.current;
                            loopBlock.startIndex = this.pc;
                            this.stack.push(loopBlock);

                            // skipping is cleared for a normal start and set below only when
                            // initLoop fails.
                            this.skipping = false;

                            if (this.engine.initLoop(this.commands[this.pc], this.vars, this.cursor.current)) {
                                // With initLoop true but no first iteration, skipping stays false,
                                // so the loop end still resets errorState and asks loopContinues
                                // again before closing the block.
                                if (!this.engine.loopContinues(this.cursor.current, this.vars)) {
                                    // Nested loop starts (70) raise the depth and loop ends (71)
                                    // lower it, and pc-- stops one short so the matching end runs
                                    // next and closes the block. Example: loop at 3, an inner loop
                                    // from 5 to 7, end at 9: depth is 1 between 5 and 7, and pc
                                    // stops at 8.
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 70) {
                                            this.nestDepth++;
                                            continue;
                                        }

                                        if (id == 71) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            }

                                            this.nestDepth--;
                                        }
                                    }
                                }

                                break;
                            }

                            // When initLoop fails, the same scan runs with skipping set, so the
                            // matching loop end clears the flag in place of resetting errorState.
                            this.nestDepth = 0;
                            this.skipping = true;

                            while (true) {
                                this.pc++;

                                if (this.pc == this.count) {
                                    break;
                                }

                                int id = this.commandIds[this.pc];

                                if (id == 70) {
                                    this.nestDepth++;
                                    continue;
                                }

                                if (id == 71) {
                                    if (this.nestDepth == 0) {
                                        this.pc--;
                                        break;
                                    }

                                    this.nestDepth--;
                                }
                            }

                            break;
                        }

                        // Closes or repeats the innermost loop. A normal pass through the end
                        // resets errorState; after a failed initLoop only the skipping flag is
                        // cleared.
                        case 71:
                            // loop end
                            if (!this.skipping) {
                                CDadosCarregados.resetStatus(this.errorState);
                            } else {
                                this.skipping = false;
                            }

                            // Peeking refreshes cursor.current from the stack top before
                            // loopContinues reads it.
                            if (!this.stack.isEmpty()) {
                                this.stack.peek(this.cursor);
                            }

                            // Repeating sets pc to the loop start, and the bottom pc++ moves to
                            // the first body command, so initLoop does not run again and no second
                            // block is pushed. Example: loop start at 4, end at 9: pc becomes 4,
                            // then 5.
                            if (this.engine.loopContinues(this.cursor.current, this.vars)) {
                                this.pc = this.cursor.current.startIndex;
                                break;
                            }

                            // When the loop is over, closeLoop runs before the block is popped and
                            // the enclosing block is restored into cursor.current.
                            this.engine.closeLoop(this.cursor.current);

                            this.stack.pop(this.cursor);
                            this.cursor.current = null;

                            if (!this.stack.isEmpty()) {
                                this.stack.peek(this.cursor);
                            }

                            break;

                        case 72:
                            // leave the innermost loop
                            if (!this.stack.isEmpty()) {
                                // The scan reads stack positions 0 up to size - 1 with peekAt and
                                // stops at the first WHILE (kind 2) or loop (kind 3) block;
                                // stackIndex and found record where it stopped.
                                this.stackIndex = -1;
                                this.found = false;

                                while (this.stackIndex != this.stack.size - 1) {
                                    this.stackIndex++;
                                    this.stack.peekAt(this.cursor, this.stackIndex);

                                    if (this.cursor.current.kind >= 2) {
                                        this.found = true;
                                        break;
                                    }
                                }

                                // If such a block exists, the IF blocks (kind 1) stacked above it
                                // are popped one by one until the top is a WHILE or loop block.
                                // Leaving the loop therefore also closes the IFs it contains.
                                if (this.found) {
                                    while (true) {
                                        this.stack.peek(this.cursor);
                                        int kind = this.cursor.current.kind;

                                        if (kind >= 2) {
                                            break;
                                        }

                                        if (kind == 1) {
                                            this.stack.pop(this.cursor);
                                            this.cursor.current = null;
                                        }
                                    }
                                }

                                // If no loop or WHILE block was found, cursor.current holds the
                                // last entry read by the scan, whose kind is below 2, and the case
                                // ends without moving pc.
                                int kind = this.cursor.current.kind;

                                if (kind != 2) {
                                    if (kind != 3) {
                                        break;
                                    }

                                    // For a loop block, the scan finds the matching loop end (71)
                                    // and stops on it without pc--, so the bottom pc++ moves past
                                    // it and that end never runs. closeLoop and resetStatus are
                                    // done here in its place, and the block is then popped. If the
                                    // scan reaches count first, the block is popped without
                                    // closeLoop.
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 70) {
                                            this.nestDepth++;
                                            continue;
                                        }

                                        if (id != 71) {
                                            continue;
                                        }

                                        if (this.nestDepth == 0) {
                                            this.engine.closeLoop(this.cursor.current);
                                            CDadosCarregados.resetStatus(this.errorState);
                                            break;
                                        }

                                        this.nestDepth--;
                                    }

                                    this.stack.pop(this.cursor);
                                    this.cursor.current = null;

                                    if (!this.stack.isEmpty()) {
                                        this.stack.peek(this.cursor);
                                    }
                                } else {
                                    // For a WHILE block, the scan finds the matching WHILE end
                                    // (76), nesting on WHILE starts (75), and likewise stops on
                                    // it. The pc++ skips that end, and the block is popped here
                                    // instead.
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 75) {
                                            this.nestDepth++;
                                            continue;
                                        }

                                        if (id != 76) {
                                            continue;
                                        }

                                        if (this.nestDepth == 0) {
                                            break;
                                        }

                                        this.nestDepth--;
                                    }

                                    this.stack.pop(this.cursor);
                                    this.cursor.current = null;

                                    if (!this.stack.isEmpty()) {
                                        this.stack.peek(this.cursor);
                                    }
                                }
                            }

                            break;

                        // Uses the same stack search and IF popping as id 72 but keeps the loop or
                        // WHILE block open. The scans stop one before the matching end, so the
                        // loop end (71) or WHILE end (76) runs next and decides whether to repeat.
                        case 73:
                            // jump to the end of the innermost loop
                            if (!this.stack.isEmpty()) {
                                this.stackIndex = -1;
                                this.found = false;

                                while (this.stackIndex != this.stack.size - 1) {
                                    this.stackIndex++;
                                    this.stack.peekAt(this.cursor, this.stackIndex);

                                    if (this.cursor.current.kind >= 2) {
                                        this.found = true;
                                        break;
                                    }
                                }

                                if (this.found) {
                                    while (true) {
                                        this.stack.peek(this.cursor);
                                        int kind = this.cursor.current.kind;

                                        if (kind >= 2) {
                                            break;
                                        }

                                        if (kind == 1) {
                                            this.stack.pop(this.cursor);
                                            this.cursor.current = null;
                                        }
                                    }
                                }

                                int kind = this.cursor.current.kind;

                                if (kind != 2) {
                                    if (kind != 3) {
                                        break;
                                    }

                                    // Example: loop start at 2, this command at 5, loop end at 8:
                                    // the scan stops at 8 and sets pc to 7, so the loop end runs
                                    // next and may jump back to 3.
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 70) {
                                            this.nestDepth++;
                                            continue;
                                        }

                                        if (id == 71) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            }

                                            this.nestDepth--;
                                        }
                                    }
                                } else {
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 75) {
                                            this.nestDepth++;
                                            continue;
                                        }

                                        if (id == 76) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            }

                                            this.nestDepth--;
                                        }
                                    }
                                }
                            }

                            break;

                        // Marks the script changed and dirty at once, so nothing after it runs and
                        // execute returns -1.
                        case 74:
                            this.changed = true;
                            this.dirty = true;
                            break;

                        // Opens a WHILE block (kind 2) that holds the test result in bodySkipped
                        // and its own index in startIndex. Like IF, it is gated in a step run only
                        // when its name contains YESNO.
                        case 75: {
                            // WHILE
                            if (this.stepMode && !singleStep && this.getCommandName(this.commands[this.pc]).toUpperCase().indexOf("YESNO") >= 0) {
                                return;
                            }

                            this.inBranch = true;
                            this.branchSkipped = !this.engine.evaluateCondition(this.getCommandName(this.commands[this.pc]), this.vars);

                            this.cursor.current = new FieldSpec();
                            FieldSpec whileBlock = this.cursor.current;
                            whileBlock.kind = 2;
                            whileBlock.commandId = this.getCommandId(this.commands[this.pc]);
                            whileBlock = this.cursor.current;
                            whileBlock.bodySkipped = this.branchSkipped;
                            whileBlock.condition = this.getCommandName(this.commands[this.pc]);
                            whileBlock = this.cursor.current;
                            whileBlock.startIndex = this.pc;
                            this.stack.push(whileBlock);

                            // A false test scans to the matching WHILE end, counting nested WHILE
                            // starts (75) and ends (76), and stops one short. That end then runs,
                            // sees bodySkipped and pops the block without testing again.
                            if (this.branchSkipped) {
                                this.nestDepth = 0;

                                while (true) {
                                    this.pc++;

                                    if (this.pc == this.count) {
                                        break;
                                    }

                                    int id = this.commandIds[this.pc];

                                    if (id == 75) {
                                        this.nestDepth++;
                                        continue;
                                    }

                                    if (id == 76) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        }

                                        this.nestDepth--;
                                    }
                                }
                            }

                            // After a single step, the next command is the first body command, or
                            // the WHILE end when the test failed.
                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;
                        }

                        // Decides whether to run the body again. The step gate reads the name of
                        // the WHILE command at startIndex, so a WHILE gated for YESNO is gated at
                        // its end too.
                        case 76: {
                            // end of WHILE: jump back while the condition holds
                            if (this.stepMode && !singleStep && this.getCommandName(this.commands[this.cursor.current.startIndex]).toUpperCase().indexOf("YESNO") >= 0) {
                                return;
                            }

                            FieldSpec whileBlock = this.cursor.current;

                            // A skipped body ends the block without evaluating again. Otherwise
                            // the condition is evaluated afresh each time control reaches the end.
                            if (whileBlock.bodySkipped ? false : this.engine.evaluateCondition(this.getCommandName(this.commands[whileBlock.startIndex]), this.vars)) {
                                whileBlock = this.cursor.current;

                                if (!whileBlock.bodySkipped || this.dirty) {
                                    // Repeating sets pc to the WHILE command. The following pc++,
                                    // explicit in a single-step pass and at the loop bottom
                                    // otherwise, moves to the first body command, so the WHILE
                                    // case does not push a second block. Example: WHILE at 2, end
                                    // at 6: pc goes to 2, then 3.
                                    this.pc = whileBlock.startIndex;

                                    if (singleStep) {
                                        this.pc++;
                                        return;
                                    }

                                    break;
                                }
                            }

                            // When the loop ends, inBranch is cleared and the WHILE block is
                            // popped, with the enclosing block restored into cursor.current.
                            this.inBranch = false;

                            this.stack.pop(this.cursor);
                            this.cursor.current = null;

                            if (!this.stack.isEmpty()) {
                                this.stack.peek(this.cursor);
                            }

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;
                        }

                        // Gated. A -1 from the engine sets changed, and dirty is then copied from
                        // changed, so a change made by any earlier command also stops the script
                        // here.
                        case 77:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            if (this.engine.handleCommand77(this.commands[this.pc], true) == -1) {
                                this.changed = true;
                            }

                            this.dirty = this.changed;

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command; ids 79 and 80 after it run ungated.
                        case 78:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand78(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 79:
                            this.engine.handleCommand79(this.commands[this.pc], this.vars);
                            break;

                        case 80:
                            this.engine.handleCommand80(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command, then ungated engine command 82.
                        case 81:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand81(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 82:
                            this.engine.handleCommand82(this.commands[this.pc], this.vars);
                            break;

                        // Ids 83 to 85 are ungated form commands.
                        case 83:
                            this.form.handleCommand83(this.commands[this.pc], this.vars);
                            break;

                        case 84:
                            this.form.handleCommand84(this.commands[this.pc], this.vars);
                            break;

                        case 85:
                            this.form.handleCommand85(this.commands[this.pc], this.vars);
                            break;

                        // Ids 86 and 87 are gated form commands; each runs alone in its own
                        // single-step pass in a step run.
                        case 86:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand86(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 87:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand87(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ungated engine command, then ungated form commands 89 to 91.
                        case 88:
                            this.engine.handleCommand88(this.commands[this.pc], this.vars);
                            break;

                        case 89:
                            this.form.handleCommand89(this.commands[this.pc], this.vars);
                            break;

                        case 90:
                            this.form.handleCommand90(this.commands[this.pc], this.vars);
                            break;

                        case 91:
                            this.form.handleCommand91(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 92:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand92(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 93 to 96 alternate between engine and form and none of them is
                        // gated.
                        case 93:
                            this.engine.handleCommand93(this.commands[this.pc], this.vars);
                            break;

                        case 94:
                            this.form.handleCommand94(this.commands[this.pc], this.vars);
                            break;

                        case 95:
                            this.form.handleCommand95(this.commands[this.pc], this.vars);
                            break;

                        case 96:
                            this.engine.handleCommand96(this.commands[this.pc], this.vars);
                            break;

                        // Ids 97 and 98 use runNamedCommand with a fixed label and code string,
                        // without a step gate.
                        case 97:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Activate Sniffer", true, "1.2609");
                            break;

                        case 98:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Deactivate Sniffer", true, "1.2610");
                            break;

                        // Ids 99 to 118 have no step gate. All go to the engine except 101 and
                        // 107, which go to the form, and 114, which passes only the command id.
                        case 99:
                            this.engine.handleCommand99(this.commands[this.pc], this.vars);
                            break;

                        case 100:
                            this.engine.handleCommand100(this.commands[this.pc], this.vars);
                            break;

                        case 101:
                            this.form.handleCommand101(this.commands[this.pc], this.vars);
                            break;

                        case 102:
                            this.engine.handleCommand102(this.commands[this.pc], this.vars);
                            break;

                        case 104:
                            this.engine.handleCommand104(this.commands[this.pc], this.vars);
                            break;

                        case 105:
                            this.engine.handleCommand105(this.commands[this.pc], this.vars);
                            break;

                        case 106:
                            this.engine.handleCommand106(this.commands[this.pc], this.vars);
                            break;

                        case 107:
                            this.form.handleCommand107(this.commands[this.pc], this.vars);
                            break;

                        case 108:
                            this.engine.handleCommand108(this.commands[this.pc], this.vars);
                            break;

                        case 109:
                            this.engine.handleCommand109(this.commands[this.pc], this.vars);
                            break;

                        case 110:
                            this.engine.handleCommand110(this.commands[this.pc], this.vars);
                            break;

                        case 111:
                            this.engine.handleCommand111(this.commands[this.pc], this.vars);
                            break;

                        case 112:
                            this.engine.handleCommand112(this.commands[this.pc], this.vars);
                            break;

                        case 113:
                            this.engine.handleCommand113(this.commands[this.pc], this.vars);
                            break;

                        // Like ids 2 and 26, only the command id reaches the engine, but this one
                        // is not gated.
                        case 114:
                            this.engine.handleCommand114(this.getCommandId(this.commands[this.pc]));
                            break;

                        case 115:
                            this.engine.handleCommand115(this.commands[this.pc], this.vars);
                            break;

                        case 116:
                            this.engine.handleCommand116(this.commands[this.pc], this.vars);
                            break;

                        case 117:
                            this.engine.handleCommand117(this.commands[this.pc], this.vars);
                            break;

                        case 118:
                            this.engine.handleCommand118(this.commands[this.pc], this.vars);
                            break;

                        // Ids 119 and 120 are gated engine commands; 121 after them is not gated.
                        case 119:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand119(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 120:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand120(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 121:
                            this.engine.handleCommand121(this.commands[this.pc], this.vars);
                            break;

                        // Named command with a fixed label and code string, ungated.
                        case 122:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "TomTom Get Location Info", true, "1.2611");
                            break;

                        // Gated engine command; ids 124 to 127 after it are ungated.
                        case 123:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand123(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 124:
                            this.engine.handleCommand124(this.commands[this.pc], this.vars);
                            break;

                        case 125:
                            this.engine.handleCommand125(this.commands[this.pc], this.vars);
                            break;

                        case 126:
                            this.engine.handleCommand126(this.commands[this.pc], this.vars);
                            break;

                        case 127:
                            this.engine.handleCommand127(this.commands[this.pc], this.vars);
                            break;

                        // Same step handling as id 54, but through the form. A step-pass call with
                        // true returning 0 counts as done; otherwise pc stays and the single-step
                        // pass calls it again with false.
                        case 128:
                            if (this.stepMode && !singleStep) {
                                if (this.form.handleCommand128(this.commands[this.pc], this.vars, true) == 0) {
                                    break;
                                }

                                return;
                            }

                            this.form.handleCommand128(this.commands[this.pc], this.vars, false);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 129 to 136 are ungated; all go to the engine except 135, which goes
                        // to the form.
                        case 129:
                            this.engine.handleCommand129(this.commands[this.pc], this.vars);
                            break;

                        case 130:
                            this.engine.handleCommand130(this.commands[this.pc], this.vars);
                            break;

                        case 131:
                            this.engine.handleCommand131(this.commands[this.pc], this.vars);
                            break;

                        case 132:
                            this.engine.handleCommand132(this.commands[this.pc], this.vars);
                            break;

                        case 133:
                            this.engine.handleCommand133(this.commands[this.pc], this.vars);
                            break;

                        case 134:
                            this.engine.handleCommand134(this.commands[this.pc], this.vars);
                            break;

                        case 135:
                            this.form.handleCommand135(this.commands[this.pc], this.vars);
                            break;

                        case 136:
                            this.engine.handleCommand136(this.commands[this.pc], this.vars);
                            break;

                        // Named command with a fixed label, ungated.
                        case 137:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Set Foreground Window", true, "1.2612");
                            break;

                        // Ungated engine command that receives only the command id.
                        case 138:
                            this.engine.handleCommand138(this.getCommandId(this.commands[this.pc]));
                            break;

                        // Ids 139 to 154 all go through runNamedCommand with fixed labels and code
                        // strings, and none is gated.
                        case 139:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Connect", true, "1.2613");
                            break;

                        case 140:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Disconnect", true, "1.2614");
                            break;

                        case 141:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Select Label Type", true, "1.2615");
                            break;

                        case 142:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Get Tag ID List", true, "1.2616");
                            break;

                        case 143:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Select Tag", true, "1.2617");
                            break;

                        case 144:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Read Tag Text", true, "1.2618");
                            break;

                        case 145:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Write Tag Text", true, "1.2619");
                            break;

                        case 146:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Send Command", true, "1.2620");
                            break;

                        case 147:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Syscan Get Answer", true, "1.2621");
                            break;

                        case 148:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Connect", true, "1.2622");
                            break;

                        case 149:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Disconnect", true, "1.2623");
                            break;

                        case 150:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Select Label Types", true, "1.2624");
                            break;

                        case 151:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Get Tag ID List", true, "1.2625");
                            break;

                        case 152:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Read Tag Text", true, "1.2626");
                            break;

                        case 153:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Write Tag Text", true, "1.2627");
                            break;

                        case 154:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Intermec BRI Send Command", true, "1.2628");
                            break;

                        // Ids 155 to 157 are ungated form commands.
                        case 155:
                            this.form.handleCommand155(this.commands[this.pc], this.vars);
                            break;

                        case 156:
                            this.form.handleCommand156(this.commands[this.pc], this.vars);
                            break;

                        case 157:
                            this.form.handleCommand157(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 158:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand158(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 159 to 169 are ungated engine commands; 163 and 168 pass only the
                        // command id, and id 160 has no case and falls to default.
                        case 159:
                            this.engine.handleCommand159(this.commands[this.pc], this.vars);
                            break;

                        case 161:
                            this.engine.handleCommand161(this.commands[this.pc], this.vars);
                            break;

                        case 162:
                            this.engine.handleCommand162(this.commands[this.pc], this.vars);
                            break;

                        case 163:
                            this.engine.handleCommand163(this.getCommandId(this.commands[this.pc]));
                            break;

                        case 164:
                            this.engine.handleCommand164(this.commands[this.pc], this.vars);
                            break;

                        case 165:
                            this.engine.handleCommand165(this.commands[this.pc], this.vars);
                            break;

                        case 166:
                            this.engine.handleCommand166(this.commands[this.pc], this.vars);
                            break;

                        case 167:
                            this.engine.handleCommand167(this.commands[this.pc], this.vars);
                            break;

                        case 168:
                            this.engine.handleCommand168(this.getCommandId(this.commands[this.pc]));
                            break;

                        case 169:
                            this.engine.handleCommand169(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 170:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand170(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 171:
                            this.engine.handleCommand171(this.commands[this.pc], this.vars);
                            break;

                        // Named command, ungated.
                        case 172:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "TomTom Is Running", true, "1.2629");
                            break;

                        // Ids 173 and 174 are gated engine commands.
                        case 173:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand173(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 174:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand174(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 175 to 183 are ungated: 175, 176, 182 and 183 go to the engine and
                        // 177 to 181 to the form.
                        case 175:
                            this.engine.handleCommand175(this.commands[this.pc], this.vars);
                            break;

                        case 176:
                            this.engine.handleCommand176(this.commands[this.pc], this.vars);
                            break;

                        case 177:
                            this.form.handleCommand177(this.commands[this.pc], this.vars);
                            break;

                        case 178:
                            this.form.handleCommand178(this.commands[this.pc], this.vars);
                            break;

                        case 179:
                            this.form.handleCommand179(this.commands[this.pc], this.vars);
                            break;

                        case 180:
                            this.form.handleCommand180(this.commands[this.pc], this.vars);
                            break;

                        case 181:
                            this.form.handleCommand181(this.commands[this.pc], this.vars);
                            break;

                        case 182:
                            this.engine.handleCommand182(this.commands[this.pc], this.vars);
                            break;

                        case 183:
                            this.engine.handleCommand183(this.commands[this.pc], this.vars);
                            break;

                        // Ids 184 to 186 use runNamedCommand, ungated.
                        case 184:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Activate Connection", true, "1.2630");
                            break;

                        case 185:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Is Connection Active", true, "1.2631");
                            break;

                        case 186:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Deactivate Connection", true, "1.2632");
                            break;

                        // Ids 187 and 189 are gated engine commands with ungated 188 between them.
                        case 187:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand187(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 188:
                            this.engine.handleCommand188(this.commands[this.pc], this.vars);
                            break;

                        case 189:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand189(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 190 to 198 use runNamedCommand with fixed labels and code strings,
                        // ungated.
                        case 190:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Connect", true, "1.2633");
                            break;

                        case 191:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Disconnect", true, "1.2634");
                            break;

                        case 192:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Select Label Type", true, "1.2635");
                            break;

                        case 193:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Get Tag ID List", true, "1.2636");
                            break;

                        case 194:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Select Tag", true, "1.2637");
                            break;

                        case 195:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Read Tag Text", true, "1.2638");
                            break;

                        case 196:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Write Tag Text", true, "1.2639");
                            break;

                        case 197:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Send Command", true, "1.2640");
                            break;

                        case 198:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID ACG Get Answer", true, "1.2641");
                            break;

                        // Ids 199 and 200 are ungated engine commands.
                        case 199:
                            this.engine.handleCommand199(this.commands[this.pc], this.vars);
                            break;

                        case 200:
                            this.engine.handleCommand200(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command.
                        case 201:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand201(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 202 to 207 use runNamedCommand, ungated.
                        case 202:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Connect", true, "1.2642");
                            break;

                        case 203:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Number Of Messages", true, "1.2643");
                            break;

                        case 204:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Message", true, "1.2644");
                            break;

                        case 205:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Delete Message", true, "1.2645");
                            break;

                        case 206:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Create Message", true, "1.2646");
                            break;

                        case 207:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Disconnect", true, "1.2647");
                            break;

                        // Ungated form command, then ungated engine commands 209 to 213.
                        case 208:
                            this.form.handleCommand208(this.commands[this.pc], this.vars);
                            break;

                        case 209:
                            this.engine.handleCommand209(this.commands[this.pc], this.vars);
                            break;

                        case 210:
                            this.engine.handleCommand210(this.commands[this.pc], this.vars);
                            break;

                        case 211:
                            this.engine.handleCommand211(this.commands[this.pc], this.vars);
                            break;

                        case 212:
                            this.engine.handleCommand212(this.commands[this.pc], this.vars);
                            break;

                        case 213:
                            this.engine.handleCommand213(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 215 after it is ungated, and 216 and 217 are gated
                        // again.
                        case 214:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand214(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 215:
                            this.form.handleCommand215(this.commands[this.pc], this.vars);
                            break;

                        case 216:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand216(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 217:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand217(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 218 and 219 are ungated form commands.
                        case 218:
                            this.form.handleCommand218(this.commands[this.pc], this.vars);
                            break;

                        case 219:
                            this.form.handleCommand219(this.commands[this.pc], this.vars);
                            break;

                        // Ids 220 and 221 are gated engine commands; 222 and 223 after them are
                        // ungated.
                        case 220:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand220(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 221:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand221(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 222:
                            this.engine.handleCommand222(this.commands[this.pc], this.vars);
                            break;

                        case 223:
                            this.engine.handleCommand223(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command, then ungated engine command 225.
                        case 224:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand224(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 225:
                            this.engine.handleCommand225(this.commands[this.pc], this.vars);
                            break;

                        // Same as id 47, but the engine receives the string "-1" in place of this
                        // form's number. A -1 return stops the script and marks it changed.
                        case 226:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            if (this.engine.handleCommand47(this.commands[this.pc], this.vars, "-1", -1, this.extraArg) == -1) {
                                this.changed = true;
                                this.dirty = true;
                            }

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 228 to 231 are ungated form commands, and id 227 has no case.
                        case 228:
                            this.form.handleCommand228(this.commands[this.pc], this.vars);
                            break;

                        case 229:
                            this.form.handleCommand229(this.commands[this.pc], this.vars);
                            break;

                        case 230:
                            this.form.handleCommand230(this.commands[this.pc], this.vars);
                            break;

                        case 231:
                            this.form.handleCommand231(this.commands[this.pc], this.vars);
                            break;

                        // Named command, ungated.
                        case 232:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Table Enter Direct Edit Mode", true, "1.2777");
                            break;

                        // Ids 233 and 234 are ungated engine commands.
                        case 233:
                            this.engine.handleCommand233(this.commands[this.pc], this.vars);
                            break;

                        case 234:
                            this.engine.handleCommand234(this.commands[this.pc], this.vars);
                            break;

                        // Handles a further branch of the IF block in cursor.current and is gated
                        // in a step run only when its name contains YESNO. The flip of
                        // branchSkipped works as for ELSE: if an earlier branch ran, it becomes
                        // true and everything up to END IF is skipped.
                        case 235:
                            // ELSE IF
                            if (this.stepMode && !singleStep && this.getCommandName(this.commands[this.pc]).toUpperCase().indexOf("YESNO") >= 0) {
                                return;
                            }

                            if (this.cursor.current.branchSkipped ^= true) {
                                this.nestDepth = 0;

                                while (true) {
                                    this.pc++;

                                    if (this.pc == this.count) {
                                        break;
                                    }

                                    int id = this.commandIds[this.pc];

                                    if (id == 31 || id == 368) {
                                        this.nestDepth++;
                                    } else if (id == 32 || id == 369) {
                                        if (this.nestDepth == 0) {
                                            this.pc--;
                                            break;
                                        } else {
                                            this.nestDepth--;
                                        }
                                    }
                                }
                            } else {
                                // When no earlier branch ran, this condition is evaluated and
                                // replaces the block's condition and branchSkipped, so a later
                                // ELSE or ELSE IF flips the result of this test. kind is set to 1
                                // again, as for the IF.
                                boolean skip = this.conditionResult = !this.engine.evaluateCondition(this.getCommandName(this.commands[this.pc]), this.vars);

                                FieldSpec elseIfBlock = this.cursor.current;
                                elseIfBlock.kind = 1;
                                elseIfBlock.branchSkipped = skip;
                                elseIfBlock.condition = this.getCommandName(this.commands[this.pc]);

                                // A false test scans, as for the IF, to the next ELSE, ELSE IF or
                                // END IF at this depth. Example: IF false, ELSE IF true at 4, ELSE
                                // at 7: the ELSE IF body runs, and at 7 the flip turns false into
                                // true, so the ELSE body is skipped.
                                if (this.conditionResult) {
                                    this.nestDepth = 0;

                                    while (true) {
                                        this.pc++;

                                        if (this.pc == this.count) {
                                            break;
                                        }

                                        int id = this.commandIds[this.pc];

                                        if (id == 31 || id == 368) {
                                            this.nestDepth++;
                                        } else if (id == 25) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            }
                                        } else if (id == 235) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            }
                                        } else if (id == 32 || id == 369) {
                                            if (this.nestDepth == 0) {
                                                this.pc--;
                                                break;
                                            } else {
                                                this.nestDepth--;
                                            }
                                        }
                                    }
                                }
                            }

                            // Single-step return after the branch choice, as for IF.
                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ungated engine command, then gated form command 237.
                        case 236:
                            this.engine.handleCommand236(this.commands[this.pc], this.vars);
                            break;

                        case 237:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand237(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 238 and 239 use runNamedCommand, ungated.
                        case 238:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Registry Read", true, "1.2648");
                            break;

                        case 239:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Registry Write", true, "1.2649");
                            break;

                        // Gated engine command.
                        case 240:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand240(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 241 and 242 use runNamedCommand, ungated.
                        case 241:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Kill Process", true, "1.2650");
                            break;

                        case 242:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Is Process Running", true, "1.2651");
                            break;

                        // Ids 243 to 247 are ungated engine commands.
                        case 243:
                            this.engine.handleCommand243(this.commands[this.pc], this.vars);
                            break;

                        case 244:
                            this.engine.handleCommand244(this.commands[this.pc], this.vars);
                            break;

                        case 245:
                            this.engine.handleCommand245(this.commands[this.pc], this.vars);
                            break;

                        case 246:
                            this.engine.handleCommand246(this.commands[this.pc], this.vars);
                            break;

                        case 247:
                            this.engine.handleCommand247(this.commands[this.pc], this.vars);
                            break;

                        // Ids 248 to 250 are gated engine commands.
                        case 248:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand248(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 249:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand249(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 250:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand250(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 251 and 252 are ungated form commands.
                        case 251:
                            this.form.handleCommand251(this.commands[this.pc], this.vars);
                            break;

                        case 252:
                            this.form.handleCommand252(this.commands[this.pc], this.vars);
                            break;

                        // Gated; it marks the script changed and dirty before the engine call.
                        case 253:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.changed = true;
                            this.dirty = true;

                            this.engine.handleCommand253(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command.
                        case 254:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand254(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated, and the engine receives only the command id.
                        case 255:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand255(this.getCommandId(this.commands[this.pc]));

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated form command; 257 to 262 after it are ungated form commands.
                        case 256:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand256(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 257:
                            this.form.handleCommand257(this.commands[this.pc], this.vars);
                            break;

                        case 258:
                            this.form.handleCommand258(this.commands[this.pc], this.vars);
                            break;

                        case 259:
                            this.form.handleCommand259(this.commands[this.pc], this.vars);
                            break;

                        case 260:
                            this.form.handleCommand260(this.commands[this.pc], this.vars);
                            break;

                        case 261:
                            this.form.handleCommand261(this.commands[this.pc], this.vars);
                            break;

                        case 262:
                            this.form.handleCommand262(this.commands[this.pc], this.vars);
                            break;

                        // Ids 263 and 264 are gated form commands; 265 and 266 are ungated.
                        case 263:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand263(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 264:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand264(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 265:
                            this.form.handleCommand265(this.commands[this.pc], this.vars);
                            break;

                        case 266:
                            this.form.handleCommand266(this.commands[this.pc], this.vars);
                            break;

                        // Ids 267 to 280 are ungated engine commands.
                        case 267:
                            this.engine.handleCommand267(this.commands[this.pc], this.vars);
                            break;

                        case 268:
                            this.engine.handleCommand268(this.commands[this.pc], this.vars);
                            break;

                        case 269:
                            this.engine.handleCommand269(this.commands[this.pc], this.vars);
                            break;

                        case 270:
                            this.engine.handleCommand270(this.commands[this.pc], this.vars);
                            break;

                        case 271:
                            this.engine.handleCommand271(this.commands[this.pc], this.vars);
                            break;

                        case 272:
                            this.engine.handleCommand272(this.commands[this.pc], this.vars);
                            break;

                        case 273:
                            this.engine.handleCommand273(this.commands[this.pc], this.vars);
                            break;

                        case 274:
                            this.engine.handleCommand274(this.commands[this.pc], this.vars);
                            break;

                        case 275:
                            this.engine.handleCommand275(this.commands[this.pc], this.vars);
                            break;

                        case 276:
                            this.engine.handleCommand276(this.commands[this.pc], this.vars);
                            break;

                        case 277:
                            this.engine.handleCommand277(this.commands[this.pc], this.vars);
                            break;

                        case 278:
                            this.engine.handleCommand278(this.commands[this.pc], this.vars);
                            break;

                        case 279:
                            this.engine.handleCommand279(this.commands[this.pc], this.vars);
                            break;

                        case 280:
                            this.engine.handleCommand280(this.commands[this.pc], this.vars);
                            break;

                        // Ids 281 to 292 use runNamedCommand with fixed labels and code strings,
                        // ungated.
                        case 281:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Initialize", true, "1.2652");
                            break;

                        case 282:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Uninitialize", true, "1.2653");
                            break;

                        case 283:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Get Device List", true, "1.2654");
                            break;

                        case 284:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Pair Device", true, "1.2655");
                            break;

                        case 285:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Unpair Device", true, "1.2656");
                            break;

                        case 286:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Is Device Paired", true, "1.2657");
                            break;

                        case 287:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Connect Device", true, "1.2658");
                            break;

                        case 288:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Disconnect Device", true, "1.2659");
                            break;

                        case 289:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Is Device Connected", true, "1.2660");
                            break;

                        case 290:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Send Acknowledgment", true, "1.2661");
                            break;

                        case 291:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Read RFID Tag Data", true, "1.2662");
                            break;

                        case 292:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Baracoda Write RFID Tag Data", true, "1.2663");
                            break;

                        // Ungated form command that also receives extraArg.
                        case 293:
                            this.form.handleCommand293(this.commands[this.pc], this.vars, this.extraArg);
                            break;

                        // Named command, then ungated engine command 295.
                        case 294:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RIL Get Cell Tower Info", true, "1.2664");
                            break;

                        case 295:
                            this.engine.handleCommand295(this.commands[this.pc], this.vars);
                            break;

                        // Gated; it marks the script changed and dirty before the engine call.
                        case 296:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.changed = true;
                            this.dirty = true;

                            this.engine.handleCommand296(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command, then ungated 298.
                        case 297:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand297(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 298:
                            this.engine.handleCommand298(this.commands[this.pc], this.vars);
                            break;

                        // Ungated engine command receiving only the command id.
                        case 299:
                            this.engine.handleCommand299(this.getCommandId(this.commands[this.pc]));
                            break;

                        // Ids 300 and 301 are ungated engine commands.
                        case 300:
                            this.engine.handleCommand300(this.commands[this.pc], this.vars);
                            break;

                        case 301:
                            this.engine.handleCommand301(this.commands[this.pc], this.vars);
                            break;

                        // Ids 302 and 303 use runNamedCommand, ungated.
                        case 302:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "MIS Remote Controller Activate", true, "1.2665");
                            break;

                        case 303:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "MIS Remote Controller Stop", true, "1.2666");
                            break;

                        // Ids 304 and 305 are gated engine commands; 306 and 307 are ungated.
                        case 304:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand304(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 305:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand305(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 306:
                            this.engine.handleCommand306(this.commands[this.pc], this.vars);
                            break;

                        case 307:
                            this.engine.handleCommand307(this.commands[this.pc], this.vars);
                            break;

                        // Named command, then ungated form command 309.
                        case 308:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Send Mouse Action", true, "1.2667");
                            break;

                        case 309:
                            this.form.handleCommand309(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command.
                        case 310:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand310(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 311 to 315 use runNamedCommand, ungated.
                        case 311:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Contact List", true, "1.2668");
                            break;

                        case 312:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Contact Properties", true, "1.2669");
                            break;

                        case 313:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Set Contact Properties", true, "1.2670");
                            break;

                        case 314:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Delete Contact", true, "1.2671");
                            break;

                        case 315:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Add Contact", true, "1.2672");
                            break;

                        // Gated form command.
                        case 316:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand316(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 317 to 328 use runNamedCommand with fixed labels and code strings,
                        // ungated.
                        case 317:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Wait For MSS Request", true, "1.2673");
                            break;

                        case 318:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Send Answer To MSS Request", true, "1.2674");
                            break;

                        case 319:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Make Request To MSS", true, "1.2675");
                            break;

                        case 320:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Resume Request To MSS", true, "1.2676");
                            break;

                        case 321:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Connect", true, "1.2677");
                            break;

                        case 322:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Disconnect", true, "1.2678");
                            break;

                        case 323:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Get Tag List", true, "1.2679");
                            break;

                        case 324:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Read Tag", true, "1.2680");
                            break;

                        case 325:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Write Tag", true, "1.2681");
                            break;

                        case 326:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Send Tag Password", true, "1.2682");
                            break;

                        case 327:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Get Parameter", true, "1.2683");
                            break;

                        case 328:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID Unitech RH767UHF Set Parameter", true, "1.2684");
                            break;

                        // Ids 329 to 337 are ungated: 334, 336 and 337 go to the form and the rest
                        // to the engine.
                        case 329:
                            this.engine.handleCommand329(this.commands[this.pc], this.vars);
                            break;

                        case 330:
                            this.engine.handleCommand330(this.commands[this.pc], this.vars);
                            break;

                        case 331:
                            this.engine.handleCommand331(this.commands[this.pc], this.vars);
                            break;

                        case 332:
                            this.engine.handleCommand332(this.commands[this.pc], this.vars);
                            break;

                        case 333:
                            this.engine.handleCommand333(this.commands[this.pc], this.vars);
                            break;

                        case 334:
                            this.form.handleCommand334(this.commands[this.pc], this.vars);
                            break;

                        case 335:
                            this.engine.handleCommand335(this.commands[this.pc], this.vars);
                            break;

                        case 336:
                            this.form.handleCommand336(this.commands[this.pc], this.vars);
                            break;

                        case 337:
                            this.form.handleCommand337(this.commands[this.pc], this.vars);
                            break;

                        // Ids 338 to 347 use runNamedCommand, ungated.
                        case 338:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Connect", true, "1.2685");
                            break;

                        case 339:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Disconnect", true, "1.2686");
                            break;

                        case 340:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Get Value", true, "1.2687");
                            break;

                        case 341:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Set Value", true, "1.2688");
                            break;

                        case 342:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Execute", true, "1.2689");
                            break;

                        case 343:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Select Tag Type", true, "1.2690");
                            break;

                        case 344:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Get Tag ID List", true, "1.2691");
                            break;

                        case 345:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Select Tag", true, "1.2692");
                            break;

                        case 346:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Read Tag", true, "1.2693");
                            break;

                        case 347:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "NordicID Write Tag", true, "1.2694");
                            break;

                        // Ids 348 and 349 are ungated engine commands; ids 350 to 357 have no
                        // case.
                        case 348:
                            this.engine.handleCommand348(this.commands[this.pc], this.vars);
                            break;

                        case 349:
                            this.engine.handleCommand349(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 358:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand358(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Handled by a static CMyFormDlg method, so no form instance is involved
                        // beyond what the command and vars carry.
                        case 359:
                            CMyFormDlg.handleCommand359(this.commands[this.pc], this.vars);
                            break;

                        // Ids 360 to 363 are ungated form commands.
                        case 360:
                            this.form.handleCommand360(this.commands[this.pc], this.vars);
                            break;

                        case 361:
                            this.form.handleCommand361(this.commands[this.pc], this.vars);
                            break;

                        case 362:
                            this.form.handleCommand362(this.commands[this.pc], this.vars);
                            break;

                        case 363:
                            this.form.handleCommand363(this.commands[this.pc], this.vars);
                            break;

                        // Named commands 364 and 366 surround ungated form command 365; id 367 has
                        // no case.
                        case 364:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab Get Scanner Preferences", true, "1.2695");
                            break;

                        case 365:
                            this.form.handleCommand365(this.commands[this.pc], this.vars);
                            break;

                        case 366:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab Get Symbology Options", true, "1.2696");
                            break;

                        // Ungated form command; ids 368, 369 and 371 are handled with IF, END IF
                        // and id 33.
                        case 370:
                            this.form.handleCommand370(this.commands[this.pc], this.vars);
                            break;

                        // Ungated engine command, then ungated form command 373.
                        case 372:
                            this.engine.handleCommand372(this.commands[this.pc], this.vars);
                            break;

                        case 373:
                            this.form.handleCommand373(this.commands[this.pc], this.vars);
                            break;

                        // Ids 374 and 375 are gated form commands.
                        case 374:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand374(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 375:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand375(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Static CMyFormDlg handler, ungated.
                        case 376:
                            CMyFormDlg.handleCommand376(this.commands[this.pc], this.vars);
                            break;

                        // Ids 377 and 378 are ungated form commands.
                        case 377:
                            this.form.handleCommand377(this.commands[this.pc], this.vars);
                            break;

                        case 378:
                            this.form.handleCommand378(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 380 and 381 after it are ungated.
                        case 379:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand379(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 380:
                            this.form.handleCommand380(this.commands[this.pc], this.vars);
                            break;

                        case 381:
                            this.form.handleCommand381(this.commands[this.pc], this.vars);
                            break;

                        // Ids 382 to 389 use runNamedCommand with fixed labels and code strings,
                        // ungated.
                        case 382:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Connect", true, "1.2697");
                            break;

                        case 383:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Disconnect", true, "1.2698");
                            break;

                        case 384:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Enable", true, "1.2699");
                            break;

                        case 385:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Disable", true, "1.2700");
                            break;

                        case 386:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Barcode", true, "1.2701");
                            break;

                        case 387:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Set Property", true, "1.2702");
                            break;

                        case 388:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Psion Scan Get Property", true, "1.2703");
                            break;

                        case 389:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Intermec Scan Enum Devices", true, "1.2703");
                            break;

                        // Ids 390 to 396 are ungated; 391 uses a static CMyFormDlg handler and the
                        // rest go to the form instance.
                        case 390:
                            this.form.handleCommand390(this.commands[this.pc], this.vars);
                            break;

                        case 391:
                            CMyFormDlg.handleCommand391(this.commands[this.pc], this.vars);
                            break;

                        case 392:
                            this.form.handleCommand392(this.commands[this.pc], this.vars);
                            break;

                        case 393:
                            this.form.handleCommand393(this.commands[this.pc], this.vars);
                            break;

                        case 394:
                            this.form.handleCommand394(this.commands[this.pc], this.vars);
                            break;

                        case 395:
                            this.form.handleCommand395(this.commands[this.pc], this.vars);
                            break;

                        case 396:
                            this.form.handleCommand396(this.commands[this.pc], this.vars);
                            break;

                        // Ids 397 to 399 use runNamedCommand, ungated.
                        case 397:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Intermec Scan Send Configuration Command", true, "1.2704");
                            break;

                        case 398:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Intermec Scan Get Configuration Command", true, "1.2705");
                            break;

                        case 399:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Capture All Keys", true, "1.2706");
                            break;

                        // Ids 400 and 401 are ungated engine commands.
                        case 400:
                            this.engine.handleCommand400(this.commands[this.pc], this.vars);
                            break;

                        case 401:
                            this.engine.handleCommand401(this.commands[this.pc], this.vars);
                            break;

                        // Ids 402 and 403 are ungated form commands that also receive extraArg.
                        case 402:
                            this.form.handleCommand402(this.commands[this.pc], this.vars, this.extraArg);
                            break;

                        case 403:
                            this.form.handleCommand403(this.commands[this.pc], this.vars, this.extraArg);
                            break;

                        // Ids 404 to 408 are ungated engine commands.
                        case 404:
                            this.engine.handleCommand404(this.commands[this.pc], this.vars);
                            break;

                        case 405:
                            this.engine.handleCommand405(this.commands[this.pc], this.vars);
                            break;

                        case 406:
                            this.engine.handleCommand406(this.commands[this.pc], this.vars);
                            break;

                        case 407:
                            this.engine.handleCommand407(this.commands[this.pc], this.vars);
                            break;

                        case 408:
                            this.engine.handleCommand408(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 409:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand409(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Static handler that also receives this runner's form and the form's
                        // parent, since a static method has no form of its own. Ungated.
                        case 410:
                            CMyFormDlg.handleCommand410(this.commands[this.pc], this.vars, this.form, this.form.parent);
                            break;

                        // Ids 411 and 412 are ungated form commands.
                        case 411:
                            this.form.handleCommand411(this.commands[this.pc], this.vars);
                            break;

                        case 412:
                            this.form.handleCommand412(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command, then ungated form command 414.
                        case 413:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand413(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 414:
                            this.form.handleCommand414(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 415:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand415(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 416 to 429 are ungated; 418 and 423 use static CMyFormDlg handlers,
                        // 416 and 429 go to the engine and the rest to the form.
                        case 416:
                            this.engine.handleCommand416(this.commands[this.pc], this.vars);
                            break;

                        case 417:
                            this.form.handleCommand417(this.commands[this.pc], this.vars);
                            break;

                        case 418:
                            CMyFormDlg.handleCommand418(this.commands[this.pc], this.vars);
                            break;

                        case 419:
                            this.form.handleCommand419(this.commands[this.pc], this.vars);
                            break;

                        case 420:
                            this.form.handleCommand420(this.commands[this.pc], this.vars);
                            break;

                        case 421:
                            this.form.handleCommand421(this.commands[this.pc], this.vars);
                            break;

                        case 422:
                            this.form.handleCommand422(this.commands[this.pc], this.vars);
                            break;

                        case 423:
                            CMyFormDlg.handleCommand423(this.commands[this.pc], this.vars);
                            break;

                        case 424:
                            this.form.handleCommand424(this.commands[this.pc], this.vars);
                            break;

                        case 425:
                            this.form.handleCommand425(this.commands[this.pc], this.vars);
                            break;

                        case 426:
                            this.form.handleCommand426(this.commands[this.pc], this.vars);
                            break;

                        case 427:
                            this.form.handleCommand427(this.commands[this.pc], this.vars);
                            break;

                        case 428:
                            this.form.handleCommand428(this.commands[this.pc], this.vars);
                            break;

                        case 429:
                            this.engine.handleCommand429(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command.
                        case 430:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand430(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 431 and 432 are ungated form commands; 433 to 435 are ungated engine
                        // commands.
                        case 431:
                            this.form.handleCommand431(this.commands[this.pc], this.vars);
                            break;

                        case 432:
                            this.form.handleCommand432(this.commands[this.pc], this.vars);
                            break;

                        case 433:
                            this.engine.handleCommand433(this.commands[this.pc], this.vars);
                            break;

                        case 434:
                            this.engine.handleCommand434(this.commands[this.pc], this.vars);
                            break;

                        case 435:
                            this.engine.handleCommand435(this.commands[this.pc], this.vars);
                            break;

                        // Ids 436 to 440 use runNamedCommand, ungated; ids 441 to 443 have no
                        // case.
                        case 436:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Task List", true, "1.2712");
                            break;

                        case 437:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Get Task Properties", true, "1.2713");
                            break;

                        case 438:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Set Task Properties", true, "1.2714");
                            break;

                        case 439:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Delete Task", true, "1.2715");
                            break;

                        case 440:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "Pocket Outlook Add Task", true, "1.2716");
                            break;

                        // Ids 444 and 445 are ungated engine commands.
                        case 444:
                            this.engine.handleCommand444(this.commands[this.pc], this.vars);
                            break;

                        case 445:
                            this.engine.handleCommand445(this.commands[this.pc], this.vars);
                            break;

                        // Ids 446 to 467 use runNamedCommand with fixed labels and code strings,
                        // ungated.
                        case 446:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Connect", true, "1.2717");
                            break;

                        case 447:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Disconnect", true, "1.2718");
                            break;

                        case 448:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Reset", true, "1.2719");
                            break;

                        case 449:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Read Tag ID", true, "1.2720");
                            break;

                        case 450:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Read Tag Text", true, "1.2721");
                            break;

                        case 451:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "CipherLab RFID Write Tag Text", true, "1.2722");
                            break;

                        case 452:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Connect", true, "1.2723");
                            break;

                        case 453:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Disconnect", true, "1.2724");
                            break;

                        case 454:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Get Tag List", true, "1.2725");
                            break;

                        case 455:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Read Tag", true, "1.2726");
                            break;

                        case 456:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Write Tag", true, "1.2727");
                            break;

                        case 457:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Get Property", true, "1.2728");
                            break;

                        case 458:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Set Property", true, "1.2729");
                            break;

                        case 459:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Set Password", true, "1.2730");
                            break;

                        case 460:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Set Lock State", true, "1.2731");
                            break;

                        case 461:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION UHF Kill Tag", true, "1.2732");
                            break;

                        case 462:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Connect", true, "1.2733");
                            break;

                        case 463:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Disconnect", true, "1.2734");
                            break;

                        case 464:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Get Tag List", true, "1.2735");
                            break;

                        case 465:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Read Tag", true, "1.2736");
                            break;

                        case 466:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Write Tag", true, "1.2737");
                            break;

                        case 467:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Set Tag Type", true, "1.2738");
                            break;

                        // Ungated engine command.
                        case 468:
                            this.engine.handleCommand468(this.commands[this.pc], this.vars);
                            break;

                        // Ids 469 to 475 are ungated; 473 uses a static CMyFormDlg handler.
                        case 469:
                            this.form.handleCommand469(this.commands[this.pc], this.vars);
                            break;

                        case 470:
                            this.form.handleCommand470(this.commands[this.pc], this.vars);
                            break;

                        case 471:
                            this.form.handleCommand471(this.commands[this.pc], this.vars);
                            break;

                        case 472:
                            this.form.handleCommand472(this.commands[this.pc], this.vars);
                            break;

                        case 473:
                            CMyFormDlg.handleCommand473(this.commands[this.pc], this.vars);
                            break;

                        case 474:
                            this.form.handleCommand474(this.commands[this.pc], this.vars);
                            break;

                        case 475:
                            this.form.handleCommand475(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 477 and 478 after it are ungated.
                        case 476:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand476(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 477:
                            this.form.handleCommand477(this.commands[this.pc], this.vars);
                            break;

                        case 478:
                            this.form.handleCommand478(this.commands[this.pc], this.vars);
                            break;

                        // Ids 479 and 480 are ungated engine commands, then named command 481.
                        case 479:
                            this.engine.handleCommand479(this.commands[this.pc], this.vars);
                            break;

                        case 480:
                            this.engine.handleCommand480(this.commands[this.pc], this.vars);
                            break;

                        case 481:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Get Tag Info", true, "1.2739");
                            break;

                        // Gated engine command; 483 to 490 after it are ungated engine commands.
                        case 482:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand482(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 483:
                            this.engine.handleCommand483(this.commands[this.pc], this.vars);
                            break;

                        case 484:
                            this.engine.handleCommand484(this.commands[this.pc], this.vars);
                            break;

                        case 485:
                            this.engine.handleCommand485(this.commands[this.pc], this.vars);
                            break;

                        case 486:
                            this.engine.handleCommand486(this.commands[this.pc], this.vars);
                            break;

                        case 487:
                            this.engine.handleCommand487(this.commands[this.pc], this.vars);
                            break;

                        case 488:
                            this.engine.handleCommand488(this.commands[this.pc], this.vars);
                            break;

                        case 489:
                            this.engine.handleCommand489(this.commands[this.pc], this.vars);
                            break;

                        case 490:
                            this.engine.handleCommand490(this.commands[this.pc], this.vars);
                            break;

                        // After the engine handles this command with the owner list, dirty is set
                        // without changed. The rest of the script is skipped and open blocks
                        // unwound, but the result stays 1.
                        case 491:
                            this.engine.handleCommand491(this.commands[this.pc], this.vars, this.owner);
                            this.dirty = true;
                            break;

                        // Ids 492 and 493 are ungated engine commands.
                        case 492:
                            this.engine.handleCommand492(this.commands[this.pc], this.vars);
                            break;

                        case 493:
                            this.engine.handleCommand493(this.commands[this.pc], this.vars);
                            break;

                        // Ids 494 to 497 are ungated; 495 uses a static CMyFormDlg handler.
                        case 494:
                            this.form.handleCommand494(this.commands[this.pc], this.vars);
                            break;

                        case 495:
                            CMyFormDlg.handleCommand495(this.commands[this.pc], this.vars);
                            break;

                        case 496:
                            this.form.handleCommand496(this.commands[this.pc], this.vars);
                            break;

                        case 497:
                            this.form.handleCommand497(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 499 is ungated, 500 is gated.
                        case 498:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand498(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 499:
                            this.form.handleCommand499(this.commands[this.pc], this.vars);
                            break;

                        case 500:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand500(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Named command, then gated form command 502.
                        case 501:
                            this.engine.runNamedCommand(this.commands[this.pc], this.vars, "RFID PSION HF Execute Command", true, "1.2740");
                            break;

                        case 502:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand502(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 503 to 508 are ungated; 503 uses a static CMyFormDlg handler.
                        case 503:
                            CMyFormDlg.handleCommand503(this.commands[this.pc], this.vars);
                            break;

                        case 504:
                            this.form.handleCommand504(this.commands[this.pc], this.vars);
                            break;

                        case 505:
                            this.form.handleCommand505(this.commands[this.pc], this.vars);
                            break;

                        case 506:
                            this.form.handleCommand506(this.commands[this.pc], this.vars);
                            break;

                        case 507:
                            this.form.handleCommand507(this.commands[this.pc], this.vars);
                            break;

                        case 508:
                            this.form.handleCommand508(this.commands[this.pc], this.vars);
                            break;

                        // Ids 509 and 510 are ungated engine commands.
                        case 509:
                            this.engine.handleCommand509(this.commands[this.pc], this.vars);
                            break;

                        case 510:
                            this.engine.handleCommand510(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; 512 to 522 after it are ungated engine commands.
                        case 511:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand511(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 512:
                            this.engine.handleCommand512(this.commands[this.pc], this.vars);
                            break;

                        case 513:
                            this.engine.handleCommand513(this.commands[this.pc], this.vars);
                            break;

                        case 514:
                            this.engine.handleCommand514(this.commands[this.pc], this.vars);
                            break;

                        case 515:
                            this.engine.handleCommand515(this.commands[this.pc], this.vars);
                            break;

                        case 516:
                            this.engine.handleCommand516(this.commands[this.pc], this.vars);
                            break;

                        case 517:
                            this.engine.handleCommand517(this.commands[this.pc], this.vars);
                            break;

                        case 518:
                            this.engine.handleCommand518(this.commands[this.pc], this.vars);
                            break;

                        case 519:
                            this.engine.handleCommand519(this.commands[this.pc], this.vars);
                            break;

                        case 520:
                            this.engine.handleCommand520(this.commands[this.pc], this.vars);
                            break;

                        case 521:
                            this.engine.handleCommand521(this.commands[this.pc], this.vars);
                            break;

                        case 522:
                            this.engine.handleCommand522(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 523:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand523(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 524 to 530 are ungated; 524 uses a static CMyFormDlg handler.
                        case 524:
                            CMyFormDlg.handleCommand524(this.commands[this.pc], this.vars);
                            break;

                        case 525:
                            this.form.handleCommand525(this.commands[this.pc], this.vars);
                            break;

                        case 526:
                            this.form.handleCommand526(this.commands[this.pc], this.vars);
                            break;

                        case 527:
                            this.form.handleCommand527(this.commands[this.pc], this.vars);
                            break;

                        case 528:
                            this.form.handleCommand528(this.commands[this.pc], this.vars);
                            break;

                        case 529:
                            this.form.handleCommand529(this.commands[this.pc], this.vars);
                            break;

                        case 530:
                            this.form.handleCommand530(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command, then ungated 532.
                        case 531:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand531(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 532:
                            this.form.handleCommand532(this.commands[this.pc], this.vars);
                            break;

                        // Ids 533 to 536 are ungated engine commands and 537 is an ungated form
                        // command.
                        case 533:
                            this.engine.handleCommand533(this.commands[this.pc], this.vars);
                            break;

                        case 534:
                            this.engine.handleCommand534(this.commands[this.pc], this.vars);
                            break;

                        case 535:
                            this.engine.handleCommand535(this.commands[this.pc], this.vars);
                            break;

                        case 536:
                            this.engine.handleCommand536(this.commands[this.pc], this.vars);
                            break;

                        case 537:
                            this.form.handleCommand537(this.commands[this.pc], this.vars);
                            break;

                        // Ids 538 to 540 are gated form commands; 541 to 544 are ungated.
                        case 538:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand538(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 539:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand539(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 540:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand540(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 541:
                            this.form.handleCommand541(this.commands[this.pc], this.vars);
                            break;

                        case 542:
                            this.form.handleCommand542(this.commands[this.pc], this.vars);
                            break;

                        case 543:
                            this.form.handleCommand543(this.commands[this.pc], this.vars);
                            break;

                        case 544:
                            this.form.handleCommand544(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; ids 546 and 547 have no case.
                        case 545:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand545(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated form command; 549 to 557 after it are ungated form commands.
                        case 548:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand548(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 549:
                            this.form.handleCommand549(this.commands[this.pc], this.vars);
                            break;

                        case 550:
                            this.form.handleCommand550(this.commands[this.pc], this.vars);
                            break;

                        case 551:
                            this.form.handleCommand551(this.commands[this.pc], this.vars);
                            break;

                        case 552:
                            this.form.handleCommand552(this.commands[this.pc], this.vars);
                            break;

                        case 553:
                            this.form.handleCommand553(this.commands[this.pc], this.vars);
                            break;

                        case 554:
                            this.form.handleCommand554(this.commands[this.pc], this.vars);
                            break;

                        case 555:
                            this.form.handleCommand555(this.commands[this.pc], this.vars);
                            break;

                        case 556:
                            this.form.handleCommand556(this.commands[this.pc], this.vars);
                            break;

                        case 557:
                            this.form.handleCommand557(this.commands[this.pc], this.vars);
                            break;

                        // Gated. A true result from the engine stops the script and marks it
                        // changed; false lets it continue.
                        case 558:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            if (this.engine.handleCommand558(this.commands[this.pc], this.vars)) {
                                this.changed = true;
                                this.dirty = true;
                            }

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 559 and 560 are gated form commands.
                        case 559:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand559(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 560:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand560(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated static handler that receives this runner's form and its parent
                        // along with the command and vars.
                        case 561:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            CMyFormDlg.handleCommand561(this.commands[this.pc], this.vars, this.form, this.form.parent);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 562 to 566 are gated form commands.
                        case 562:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand562(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 563:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand563(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 564:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand564(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 565:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand565(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 566:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand566(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 567 and 568 are ungated engine commands.
                        case 567:
                            this.engine.handleCommand567(this.commands[this.pc], this.vars);
                            break;

                        case 568:
                            this.engine.handleCommand568(this.commands[this.pc], this.vars);
                            break;

                        // Ids 569 to 573 skip the step gate whenever CDadosCarregados.asyncContext
                        // is set. The engine then runs them inline and the pass continues without
                        // a single-step return; with no async context they are gated like the
                        // others.
                        case 569:
                            if (CDadosCarregados.asyncContext != null) {
                                this.engine.handleCommand569(this.commands[this.pc], this.vars);
                                break;
                            }

                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand569(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 570:
                            if (CDadosCarregados.asyncContext != null) {
                                this.engine.handleCommand570(this.commands[this.pc], this.vars);
                                break;
                            }

                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand570(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 571:
                            if (CDadosCarregados.asyncContext != null) {
                                this.engine.handleCommand571(this.commands[this.pc], this.vars);
                                break;
                            }

                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand571(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 572:
                            if (CDadosCarregados.asyncContext != null) {
                                this.engine.handleCommand572(this.commands[this.pc], this.vars);
                                break;
                            }

                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand572(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 573:
                            if (CDadosCarregados.asyncContext != null) {
                                this.engine.handleCommand573(this.commands[this.pc], this.vars);
                                break;
                            }

                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand573(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated engine command; 575 is ungated, 576 gated.
                        case 574:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand574(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 575:
                            this.engine.handleCommand575(this.commands[this.pc], this.vars);
                            break;

                        case 576:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand576(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated form command; 578 is ungated and 579 gated.
                        case 577:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand577(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 578:
                            this.form.handleCommand578(this.commands[this.pc], this.vars);
                            break;

                        case 579:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand579(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 580 to 584 are ungated; 582 uses a static CMyFormDlg handler.
                        case 580:
                            this.form.handleCommand580(this.commands[this.pc], this.vars);
                            break;

                        case 581:
                            this.form.handleCommand581(this.commands[this.pc], this.vars);
                            break;

                        case 582:
                            CMyFormDlg.handleCommand582(this.commands[this.pc], this.vars);
                            break;

                        case 583:
                            this.form.handleCommand583(this.commands[this.pc], this.vars);
                            break;

                        case 584:
                            this.form.handleCommand584(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 586 to 591 are ungated, with 589 static.
                        case 585:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand585(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 586:
                            this.form.handleCommand586(this.commands[this.pc], this.vars);
                            break;

                        case 587:
                            this.form.handleCommand587(this.commands[this.pc], this.vars);
                            break;

                        case 588:
                            this.form.handleCommand588(this.commands[this.pc], this.vars);
                            break;

                        case 589:
                            CMyFormDlg.handleCommand589(this.commands[this.pc], this.vars);
                            break;

                        case 590:
                            this.form.handleCommand590(this.commands[this.pc], this.vars);
                            break;

                        case 591:
                            this.form.handleCommand591(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 593 and 594 are ungated form commands.
                        case 592:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand592(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 593:
                            this.form.handleCommand593(this.commands[this.pc], this.vars);
                            break;

                        case 594:
                            this.form.handleCommand594(this.commands[this.pc], this.vars);
                            break;

                        // Ids 595 to 598 are ungated engine commands.
                        case 595:
                            this.engine.handleCommand595(this.commands[this.pc], this.vars);
                            break;

                        case 596:
                            this.engine.handleCommand596(this.commands[this.pc], this.vars);
                            break;

                        case 597:
                            this.engine.handleCommand597(this.commands[this.pc], this.vars);
                            break;

                        case 598:
                            this.engine.handleCommand598(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command.
                        case 599:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand599(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated form command; id 601 has no case, and 602 to 604 are gated form
                        // commands.
                        case 600:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand600(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 602:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand602(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 603:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand603(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 604:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand604(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 605 to 610 are ungated engine commands.
                        case 605:
                            this.engine.handleCommand605(this.commands[this.pc], this.vars);
                            break;

                        case 606:
                            this.engine.handleCommand606(this.commands[this.pc], this.vars);
                            break;

                        case 607:
                            this.engine.handleCommand607(this.commands[this.pc], this.vars);
                            break;

                        case 608:
                            this.engine.handleCommand608(this.commands[this.pc], this.vars);
                            break;

                        case 609:
                            this.engine.handleCommand609(this.commands[this.pc], this.vars);
                            break;

                        case 610:
                            this.engine.handleCommand610(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; 612 is an ungated form command, and 613 and 614
                        // are ungated engine commands.
                        case 611:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand611(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 612:
                            this.form.handleCommand612(this.commands[this.pc], this.vars);
                            break;

                        case 613:
                            this.engine.handleCommand613(this.commands[this.pc], this.vars);
                            break;

                        case 614:
                            this.engine.handleCommand614(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; 616 to 622 after it are ungated, with 617 static.
                        case 615:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand615(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 616:
                            this.form.handleCommand616(this.commands[this.pc], this.vars);
                            break;

                        case 617:
                            CMyFormDlg.handleCommand617(this.commands[this.pc], this.vars);
                            break;

                        case 618:
                            this.form.handleCommand618(this.commands[this.pc], this.vars);
                            break;

                        case 619:
                            this.form.handleCommand619(this.commands[this.pc], this.vars);
                            break;

                        case 620:
                            this.form.handleCommand620(this.commands[this.pc], this.vars);
                            break;

                        case 621:
                            this.form.handleCommand621(this.commands[this.pc], this.vars);
                            break;

                        case 622:
                            this.form.handleCommand622(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; 624 to 627 are ungated engine commands and 628 an
                        // ungated form command.
                        case 623:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand623(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 624:
                            this.engine.handleCommand624(this.commands[this.pc], this.vars);
                            break;

                        case 625:
                            this.engine.handleCommand625(this.commands[this.pc], this.vars);
                            break;

                        case 626:
                            this.engine.handleCommand626(this.commands[this.pc], this.vars);
                            break;

                        case 627:
                            this.engine.handleCommand627(this.commands[this.pc], this.vars);
                            break;

                        case 628:
                            this.form.handleCommand628(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command; 630 and 631 are ungated.
                        case 629:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand629(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 630:
                            this.engine.handleCommand630(this.commands[this.pc], this.vars);
                            break;

                        case 631:
                            this.engine.handleCommand631(this.commands[this.pc], this.vars);
                            break;

                        // Own step handling, with the boolean the other way round from ids 54 and
                        // 128. In a step pass the engine is called with false; a return of 1
                        // leaves pc for the single-step pass, any other value counts as done.
                        // Outside a step pass it is called once with true. extraArg is passed in
                        // both calls.
                        case 632:
                            if (this.stepMode && !singleStep) {
                                if (this.engine.handleCommand632(this.commands[this.pc], this.vars, this.extraArg, false) == 1) {
                                    return;
                                }

                                break;
                            }

                            this.engine.handleCommand632(this.commands[this.pc], this.vars, this.extraArg, true);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ungated engine command, then ungated form commands 634 and 635.
                        case 633:
                            this.engine.handleCommand633(this.commands[this.pc], this.vars);
                            break;

                        case 634:
                            this.form.handleCommand634(this.commands[this.pc], this.vars);
                            break;

                        case 635:
                            this.form.handleCommand635(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 637 to 639 are ungated.
                        case 636:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand636(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 637:
                            this.form.handleCommand637(this.commands[this.pc], this.vars);
                            break;

                        case 638:
                            this.form.handleCommand638(this.commands[this.pc], this.vars);
                            break;

                        case 639:
                            this.form.handleCommand639(this.commands[this.pc], this.vars);
                            break;

                        // Gated engine command.
                        case 640:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.engine.handleCommand640(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated. A -1 from the engine stops the script and marks it changed, as
                        // for id 47.
                        case 641:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            if (this.engine.handleCommand641(this.commands[this.pc], this.vars) == -1) {
                                this.changed = true;
                                this.dirty = true;
                            }

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // The engine receives this runner as well, so it can reach the runner's
                        // fields; ungated.
                        case 642:
                            this.engine.handleCommand642(this.commands[this.pc], this.vars, this);
                            break;

                        // Gated form command; 644 is ungated and 645 gated.
                        case 643:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand643(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 644:
                            this.form.handleCommand644(this.commands[this.pc], this.vars);
                            break;

                        case 645:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand645(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 646 to 648 are ungated form commands.
                        case 646:
                            this.form.handleCommand646(this.commands[this.pc], this.vars);
                            break;

                        case 647:
                            this.form.handleCommand647(this.commands[this.pc], this.vars);
                            break;

                        case 648:
                            this.form.handleCommand648(this.commands[this.pc], this.vars);
                            break;

                        // Ids 649 and 650 are gated form commands; 651 is ungated, and 652 to 654
                        // are gated.
                        case 649:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand649(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 650:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand650(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 651:
                            this.form.handleCommand651(this.commands[this.pc], this.vars);
                            break;

                        case 652:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand652(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 653:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand653(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 654:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand654(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 655 to 659 are ungated form commands.
                        case 655:
                            this.form.handleCommand655(this.commands[this.pc], this.vars);
                            break;

                        case 656:
                            this.form.handleCommand656(this.commands[this.pc], this.vars);
                            break;

                        case 657:
                            this.form.handleCommand657(this.commands[this.pc], this.vars);
                            break;

                        case 658:
                            this.form.handleCommand658(this.commands[this.pc], this.vars);
                            break;

                        case 659:
                            this.form.handleCommand659(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command.
                        case 660:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand660(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Gated static handler that receives this runner's form with the command
                        // and vars.
                        case 661:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            CMyFormDlg.handleCommand661(this.commands[this.pc], this.vars, this.form);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 662 to 675 are all gated form commands, so a step run handles each
                        // in its own single-step pass.
                        case 662:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand662(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 663:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand663(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 664:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand664(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 665:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand665(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 666:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand666(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 667:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand667(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 668:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand668(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 669:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand669(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 670:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand670(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 671:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand671(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 672:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand672(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 673:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand673(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 674:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand674(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 675:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand675(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 676 to 682 are ungated engine commands.
                        case 676:
                            this.engine.handleCommand676(this.commands[this.pc], this.vars);
                            break;

                        case 677:
                            this.engine.handleCommand677(this.commands[this.pc], this.vars);
                            break;

                        case 678:
                            this.engine.handleCommand678(this.commands[this.pc], this.vars);
                            break;

                        case 679:
                            this.engine.handleCommand679(this.commands[this.pc], this.vars);
                            break;

                        case 680:
                            this.engine.handleCommand680(this.commands[this.pc], this.vars);
                            break;

                        case 681:
                            this.engine.handleCommand681(this.commands[this.pc], this.vars);
                            break;

                        case 682:
                            this.engine.handleCommand682(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 684 to 687 are ungated.
                        case 683:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand683(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 684:
                            this.form.handleCommand684(this.commands[this.pc], this.vars);
                            break;

                        case 685:
                            this.form.handleCommand685(this.commands[this.pc], this.vars);
                            break;

                        case 686:
                            this.form.handleCommand686(this.commands[this.pc], this.vars);
                            break;

                        case 687:
                            this.form.handleCommand687(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 689 to 692 are ungated.
                        case 688:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand688(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 689:
                            this.form.handleCommand689(this.commands[this.pc], this.vars);
                            break;

                        case 690:
                            this.form.handleCommand690(this.commands[this.pc], this.vars);
                            break;

                        case 691:
                            this.form.handleCommand691(this.commands[this.pc], this.vars);
                            break;

                        case 692:
                            this.form.handleCommand692(this.commands[this.pc], this.vars);
                            break;

                        // Ids 693 and 694 are gated form commands; 695 and 697 are ungated, and
                        // 696 is gated.
                        case 693:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand693(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 694:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand694(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 695:
                            this.form.handleCommand695(this.commands[this.pc], this.vars);
                            break;

                        case 696:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand696(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 697:
                            this.form.handleCommand697(this.commands[this.pc], this.vars);
                            break;

                        // Ids 698 to 702 are gated form commands.
                        case 698:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand698(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 699:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand699(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 700:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand700(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 701:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand701(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 702:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand702(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        // Ids 703 to 708 are ungated engine commands.
                        case 703:
                            this.engine.handleCommand703(this.commands[this.pc], this.vars);
                            break;

                        case 704:
                            this.engine.handleCommand704(this.commands[this.pc], this.vars);
                            break;

                        case 705:
                            this.engine.handleCommand705(this.commands[this.pc], this.vars);
                            break;

                        case 706:
                            this.engine.handleCommand706(this.commands[this.pc], this.vars);
                            break;

                        case 707:
                            this.engine.handleCommand707(this.commands[this.pc], this.vars);
                            break;

                        case 708:
                            this.engine.handleCommand708(this.commands[this.pc], this.vars);
                            break;

                        // Gated form command; 710 and 711 are ungated form commands.
                        case 709:
                            if (this.stepMode && !singleStep) {
                                return;
                            }

                            this.form.handleCommand709(this.commands[this.pc], this.vars);

                            if (singleStep) {
                                this.pc++;
                                return;
                            }

                            break;

                        case 710:
                            this.form.handleCommand710(this.commands[this.pc], this.vars);
                            break;

                        case 711:
                            this.form.handleCommand711(this.commands[this.pc], this.vars);
                            break;

                        // Ids 712 and 713 are ungated engine commands and 714 is an ungated form
                        // command.
                        case 712:
                            this.engine.handleCommand712(this.commands[this.pc], this.vars);
                            break;

                        case 713:
                            this.engine.handleCommand713(this.commands[this.pc], this.vars);
                            break;

                        case 714:
                            this.form.handleCommand714(this.commands[this.pc], this.vars);
                            break;

                        // Ids with no case, such as 18, 19, 37, 103 or 160, do nothing and are
                        // stepped over by the pc++ below.
                        default:
                            break;
                    }
                }
            }

            // Shared advance for every path that leaves the switch with break, including
            // filtered-out commands and the dirty unwind. The cases that stop a scan one short of
            // its target rely on it.
            this.pc++;
        }
    }

    /**
     * Runs the script from the current pc and returns 0, 1 or -1 as held in result. In step mode
     * each round hands a non-single-step pass to CUtil.runOnHandler, then runs the gated command
     * that pass stopped on with a single-step pass on the calling thread. Rounds continue until
     * finished is set or the form closes.
     */
    public int execute(boolean stepExecution) {
        // stepMode is written before any pass starts, so every pass of this run, including the one
        // handed to the handler, uses the same mode.
        this.stepMode = stepExecution;

        if (stepExecution) {
            while (true) {
                // A closed form ends the rounds with the result gathered so far; runCommands
                // returns early on it too, so this check is what ends the loop.
                if (this.form.closed) {
                    return this.result;
                }

                // This pass runs the ungated commands, such as form ids 6 to 15, IFs without
                // YESNO, and ELSE. It returns with pc on the next gated command, or sets finished
                // at the end.
                CUtil.runOnHandler(true, this.handler, new Callback() {

                    @Override
                    public void run() {
                        ScriptRunner.this.runCommands(false);
                    }

                });

                // finished is volatile, so a write made by the handler pass on another thread is
                // seen here.
                if (this.finished) {
                    break;
                }

                // Runs the gated command the handler pass stopped on, advances pc past it and
                // returns, so the next round resumes with the handler pass.
                this.runCommands(true);
            }
        } else {
            // Without step mode, a single pass runs every command, gated or not, until the end or
            // a closed form.
            this.runCommands(false);
        }

        // The wake lock is released after the passes end and cleared, so a later execute finds it
        // null.
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }

        // Example: a script where every command passes the filter and none sets changed returns 1;
        // a script with count 0 returns 0.
        return this.result;
    }

    /**
     * Reads the id from the command object, not from commandIds. The id-only handlers receive it,
     * and IF, WHILE and loop blocks record it in commandId.
     */
    int getCommandId(Command command) {
        return command.id;
    }

    /**
     * The name serves as the condition text for IF, ELSE IF and WHILE and as the expression of a
     * loop block. The step gates search it for YESNO after converting it to upper case.
     */
    String getCommandName(Command command) {
        return command.name;
    }
}

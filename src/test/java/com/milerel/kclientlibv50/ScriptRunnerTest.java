/*
 * Drives ScriptRunner directly on hand-built command lists to check how blocks nest and how
 * expressions evaluate. run() turns each "op param" line into an opcode and a Command whose name
 * holds the parameter. It runs them through a CommandHandler whose command 3 logs and can
 * increment T(0), returning the log. T variables are shared across runs within a test, so each
 * test resets the log and T(0) where it needs to.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interpreter's blocks and the expression rules. Command 3 stands for any command: it logs its parameter, and "inc" adds 1 to T(0). */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {
    final List<String> log = new ArrayList<>();
    final CMyFormDlg form = new CMyFormDlg();
    /**
     * The initializer sets all 100 T variables to empty strings and clears the error code before
     * each test.
     */
    final TempVars vars = new TempVars();

    {
        form.attachContext(RuntimeEnvironment.getApplication());
        vars.errorState = new ScanValue();
        vars.errorState.code = 0;
        for (int i = 0; i < 100; i++) {
            vars.m_variaveis[i] = "";
            vars.m_variaveisString[i] = true;
        }
    }

    /** Runs "op param" lines. */
    List<String> run(String... lines) {
        Command[] commands = new Command[lines.length];
        int[] ops = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Splits at the first space only, so a parameter such as "T(0) = 1" stays whole.
            String[] part = lines[i].split(" ", 2);
            ops[i] = Integer.parseInt(part[0]);
            commands[i] = new Command();
            commands[i].name = part.length > 1 ? part[1] : "";
        }
        CommandHandler engine = new CommandHandler(form.handler, form) {
            @Override
            public void handleCommand3(Command command, TempVars v) {
                log.add(command.name);
                if (command.name.equals("inc")) {
                    // Adds 1 to T(0) as a number and marks it numeric, so "0" becomes "1".
                    v.m_variaveis[0] = Integer.toString(CommandHandler.toInt(v.m_variaveis[0]) + 1);
                    v.m_variaveisString[0] = false;
                }
            }
        };
        new ScriptRunner(engine, form, form.handler, lines.length, commands, ops, -1, 0, null, vars, null).execute(false);
        return log;
    }

    List<String> ifChain(String t0) {
        log.clear();
        vars.m_variaveis[0] = t0;
        // Opcode 31 opens an if, 235 an else-if, 25 an else and 32 closes a block; the inner "31 1
        // = 1" / "32" pair nests inside the first branch.
        return run("31 T(0) = 1", "3 a", "31 1 = 1", "3 nested", "32", "235 T(0) = 2", "3 b", "25", "3 c", "32", "3 end");
    }

    @Test
    public void ifElseIfElseRunsOneBranch() {
        // T(0) = "1" takes the first branch and its nested if; "2" reaches the else-if; "3" falls
        // to the else, and each run ends with "end".
        assertEquals(Arrays.asList("a", "nested", "end"), ifChain("1"));
        assertEquals(Arrays.asList("b", "end"), ifChain("2"));
        assertEquals(Arrays.asList("c", "end"), ifChain("3"));
    }

    @Test
    public void whileRetestsItsCondition() {
        vars.m_variaveis[0] = "0";
        vars.m_variaveisString[0] = false;
        // From 0 the body runs three times until T(0) = 3; the second run starts at 3, so the loop
        // body never runs.
        assertEquals(Arrays.asList("inc", "inc", "inc", "end"), run("75 T(0) < 3", "3 inc", "76", "3 end"));
        log.clear();
        assertEquals(Arrays.asList("end"), run("75 T(0) < 3", "3 inc", "76", "3 end"));
    }

    @Test
    public void breakAndContinueLeaveTheInnermostLoop() {
        // The inner loop increments until T(0) >= 2 and breaks, giving two incs; "after" runs
        // once, then the second 72 leaves the outer loop.
        assertEquals(Arrays.asList("inc", "inc", "after", "end"),
                run("75 1", "75 1", "3 inc", "31 T(0) >= 2", "72", "32", "76", "3 after", "72", "76", "3 end"));
        log.clear();
        vars.m_variaveis[0] = "0";
        // Opcode 73 continues while T(0) is 1 or 2, skipping "odd"; at 3 "odd" runs and the loop
        // condition fails.
        assertEquals(Arrays.asList("inc", "inc", "inc", "odd", "end"),
                run("75 T(0) < 3", "3 inc", "31 T(0) <> 3", "73", "32", "3 odd", "76", "3 end"));
    }

    @Test
    public void missingCommandReportsItsOpcodeThroughTheErrorState() {
        // Opcode 5 has no handler: only the line between 368 and 369 runs, and the line after 38
        // does not.
        run("5", "368", "3 handled", "369", "38", "3 never");
        assertEquals(Arrays.asList("handled"), log);
        assertTrue(vars.errorState.message.contains("Command 5 "));
    }

    @Test
    public void expressionRules() {
        vars.m_variaveis[1] = "4";
        vars.m_variaveisString[1] = false;
        form.formVariables[2] = "O'K";
        // The cases show that + adds numbers but joins a string with a number, & joins the digits
        // 4 and 2, doubled quotes escape a quote, and "10" < "9" compares as text while 10 < 9
        // compares as numbers.
        String[][] cases = {{"1 + 2 * 3", "7"}, {"(1 + 2) * 3", "9"}, {"7 / 2", "3.5"}, {"-T(1) + 1", "-3"},
                {"\"a\" + 1", "a1"}, {"T(1) & 2", "42"}, {"\"say \"\"hi\"\"\"", "say \"hi\""}, {"\"10\" < \"9\"", "1"},
                {"10 < 9", "0"}, {"T(1) = \"4\"", "1"}, {"NOT 1 = 2 AND (0 OR F(2) = \"O'K\")", "1"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], form.CalculaExpressaoStr(c[0], vars));
        }
        assertEquals("0", form.CalculaExpressaoStr("YESNO(T(1))", vars)); // unanswered on the form's thread
        // An incomplete expression yields "" and records the error in errorState.
        assertEquals("", form.CalculaExpressaoStr("1 +", vars));
        assertTrue(vars.errorState.message.startsWith("Invalid expression"));
        // F(2) becomes a quoted literal with its quote doubled, numeric T(1) goes in bare, and
        // T(1) inside quotes and COUNT(*) stay untouched.
        assertEquals("Select * From T Where A = 'O''K' And B = 4 And C = 'T(1)' And COUNT(*) > 0",
                new ConditionBuilder(form).buildCondition("Select * From T Where A = F(2) And B = T(1) And C = 'T(1)' And COUNT(*) > 0",
                        vars, 1, 1, null, true, false, "", null, 0, null, 0));
    }
}

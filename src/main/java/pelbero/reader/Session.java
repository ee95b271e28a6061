/*
 * Four sessions, Session0 to Session3, whose ordinals 0 to 3 match their digits.
 */
package pelbero.reader;

public enum Session {
    Session0,
    Session1,
    Session2,
    Session3
}

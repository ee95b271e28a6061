package app.scanner;

public abstract class ErrorReporter
{
}

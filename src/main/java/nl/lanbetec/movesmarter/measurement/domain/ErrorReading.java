/*
 * An error reading holding a message, a stack trace text and a source label, all set once in the
 * constructor and exposed only through getters.
 */
package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class ErrorReading extends AbstractReading {

    private String message;
    private String trace;
    private String source;

    public ErrorReading(String message, String trace, String source) {
        this.message = message;
        this.trace = trace;
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public String getTrace() {
        return trace;
    }

    public String getSource() {
        return source;
    }
}

// Stand-in for the Open Measurement SDK's AdSessionContextType enum (shipped shrunk as a.c.a.a.a.d.e).
package a.c.a.a.a.d;

public enum e {
    HTML, NATIVE, JAVASCRIPT
}

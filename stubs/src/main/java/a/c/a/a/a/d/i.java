// Stand-in for the Open Measurement SDK's Owner enum (shipped shrunk as a.c.a.a.a.d.i).
package a.c.a.a.a.d;

public enum i {
    NATIVE, JAVASCRIPT, NONE
}

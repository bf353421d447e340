// Stand-in for the Open Measurement SDK's Partner (shipped shrunk as a.c.a.a.a.d.j).
package a.c.a.a.a.d;

public class j {
    public final String name;
    public final String version;

    public j(String name, String version) {
        this.name = name;
        this.version = version;
    }
}

// Stand-in for the Open Measurement SDK's FriendlyObstructionPurpose enum (shipped shrunk as a.c.a.a.a.d.g).
package a.c.a.a.a.d;

public enum g {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}

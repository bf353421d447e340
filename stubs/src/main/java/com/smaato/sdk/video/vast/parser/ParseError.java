// Stand-in for the Smaato SDK's VAST parse error com.smaato.sdk.video.vast.parser.ParseError.
package com.smaato.sdk.video.vast.parser;

public final class ParseError {
    private final String name;
    private final Exception exception;

    private ParseError(String name, Exception exception) {
        this.name = name;
        this.exception = exception;
    }

    public static ParseError buildFrom(String name, Exception exception) {
        return new ParseError(name, exception);
    }
}

/*
 * The element transforms SmsParser joins with: 1 writes a name word capitalised (KOUASSI gives
 * Kouassi), 2 speaks a digit pair, 00 to 09 through SmsParser.zeroPairWords and others as written.
 */
package app.text;

import app.flow.SmsParser;
import kotlin.NoWhenBranchMatchedException;

import java.util.Locale;
import java.util.function.Function;

public final class TextMapper implements Function<Object, String> {
    public final int mode;

    public TextMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public String apply(Object element) {
        String text = (String) element;
        switch (mode) {
            case 1:
                return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1).toLowerCase(Locale.ROOT);
            case 2:
                return text.length() == 2 && text.charAt(0) == '0' ? SmsParser.zeroPairWords[text.charAt(1) - '0'] : text;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

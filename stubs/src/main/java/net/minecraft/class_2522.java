// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** SNBT: parses what class_2487.toString writes (compounds, lists, quoted or bare strings, numbers with b/s/L/f/d). */
public final class class_2522 {
    private final String s;
    private int i;

    private class_2522(String s) {
        this.s = s;
    }

    /**
     * This stub throws IllegalArgumentException on bad input, where the game's reader throws
     * CommandSyntaxException.
     */
    public static class_2487 method_10718(String text) {
        class_2522 p = new class_2522(text);
        if (!(p.value() instanceof class_2487 c)) throw p.error("expected a compound");
        p.skip();
        if (p.i != p.s.length()) throw p.error("trailing data");
        return c;
    }

    private Object value() {
        skip();
        char c = peek();
        if (c == '{') {
            class_2487 tag = new class_2487();
            i++;
            if (next('}')) return tag;
            do {
                skip();
                String key = peek() == '"' || peek() == '\'' ? quoted() : token();
                if (key.isEmpty()) throw error("expected a key");
                expect(':');
                tag.map.put(key, value());
            } while (next(','));
            expect('}');
            return tag;
        }
        // Unlike the game, this stub does not read typed arrays such as [I;1,2], and it accepts
        // list elements of mixed types where the game rejects the list.
        if (c == '[') {
            class_2499 list = new class_2499();
            i++;
            if (next(']')) return list;
            do list.items.add(value()); while (next(','));
            expect(']');
            return list;
        }
        if (c == '"' || c == '\'') return quoted();
        String t = token();
        if (t.isEmpty()) throw error("expected a value");
        return scalar(t);
    }

    private static Object scalar(String t) {
        String num = t.substring(0, t.length() - 1);
        char last = Character.toLowerCase(t.charAt(t.length() - 1));
        try {
            if (t.matches("[-+]?\\d+")) return Integer.parseInt(t);
            if (t.matches("[-+]?\\d+[bBsSlL]")) {
                return last == 'b' ? (Object) Byte.parseByte(num) : last == 's' ? (Object) Short.parseShort(num) : Long.parseLong(num);
            }
            if (t.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fFdD]?")) {
                return last == 'f' ? (Object) Float.parseFloat(num) : Double.parseDouble(last == 'd' ? num : t);
            }
        } catch (NumberFormatException e) {
            // out of range: kept as a string below
        }
        if (t.equals("true") || t.equals("false")) return (byte) (t.equals("true") ? 1 : 0);
        return t;
    }

    private String quoted() {
        char q = s.charAt(i++);
        StringBuilder b = new StringBuilder();
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == q) return b.toString();
            // In this stub a backslash escapes any character; the game only allows it before a
            // backslash or the closing quote.
            b.append(c == '\\' && i < s.length() ? s.charAt(i++) : c);
        }
        throw error("unterminated string");
    }

    private String token() {
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "._+-".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private char peek() {
        return i < s.length() ? s.charAt(i) : 0;
    }

    private boolean next(char c) {
        skip();
        if (peek() != c) return false;
        i++;
        return true;
    }

    private void expect(char c) {
        if (!next(c)) throw error("expected '" + c + "'");
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + i + ": " + s);
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static String write(Object v) {
        if (v instanceof String str) return quote(str);
        if (v instanceof Byte) return v + "b";
        if (v instanceof Short) return v + "s";
        if (v instanceof Long) return v + "L";
        if (v instanceof Float) return v + "f";
        if (v instanceof Double) return v + "d";
        return String.valueOf(v);
    }

    static int type(Object v) {
        return v instanceof Byte ? 1 : v instanceof Short ? 2 : v instanceof Integer ? 3 : v instanceof Long ? 4
                : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof String ? 8
                : v instanceof class_2499 ? 9 : v instanceof class_2487 ? 10 : 0;
    }
}

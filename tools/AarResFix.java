/*
 * Rewrites every .xml file under the given folders in two passes. The first pass fixes each file
 * on its own and writes it only if it changed; for files in values folders it also records each
 * macro's name and trimmed value. That text is kept in memory. The second pass runs only if some
 * macro was found, and substitutes macro references in every kept text. It runs after all files
 * are read, so a reference may name a macro defined in any folder passed.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites AAR resources written for AAPT2 so that aapt1 (Debian's aapt, Android 10) accepts them.
 * Usage: java AarResFix.java RES_DIR [RES_DIR...]   (files are rewritten in place; idempotent)
 *
 *  - {@code <id name="x"/>}                        becomes {@code <item type="id" name="x"/>}
 *  - {@code <macro name="m">value</macro>}          is dropped and every {@code @macro/m} (in any of the dirs) replaced by value
 *  - {@code <attr format="f" name="android:x"/>}   in a declare-styleable loses its format (aapt1 takes it as a re-definition)
 *  - a declare-styleable naming the same attr twice keeps the first one
 *  - {@code <dimen name="x">30%</dimen>}          becomes {@code <item type="dimen" format="fraction" name="x">30%</item>}
 *  - in layouts, menus, xml etc. an attribute value {@code "@id/x"} becomes {@code "@+id/x"}
 *    (aapt1 rejects a reference to an id that the same file declares further down)
 */
public class AarResFix {
    /**
     * The two alternatives cover the self-closing and the empty-element forms. Exactly one of
     * groups 1 and 2 is set in a match, which is why the replacement picks whichever is not null.
     */
    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>|<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>");
    /**
     * The leading whitespace is part of the match, so removing a macro leaves no blank line. The
     * reluctant body with DOTALL stops at the first closing tag, even when the value spans lines.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Only numbers ending in % or %p match, such as "30%" or "-12.5%p"; a dimen like "4dp" is left
     * alone.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
    /**
     * The name may come after other attributes, and the element may be self-closing or have a body
     * up to the first closing attr tag. Group 1 is the attr's name, and the leading whitespace is
     * part of the match.
     */
    static final Pattern STYLEABLE_ATTR =
            Pattern.compile("\\s*<attr\\s+(?:[^>]*?\\s)?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);

    public static void main(String[] args) throws IOException {
        List<Path> files = new ArrayList<>();
        for (String dir : args) {
            try (Stream<Path> s = Files.walk(Path.of(dir))) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
        }
        Map<String, String> macros = new HashMap<>();
        Map<Path, String> text = new HashMap<>();
        for (Path f : files) {
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String orig = s;
            // Folders such as values or values-v21 hold resource definitions; all other folders
            // only get the id-reference rewrite.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = MACRO.matcher(s);
                while (m.find()) {
                    macros.put(m.group(1), m.group(2).trim());
                }
                s = MACRO.matcher(s).replaceAll("");
                s = ID.matcher(s).replaceAll(r -> "<item type=\"id\" name=\"" + (r.group(1) != null ? r.group(1) : r.group(2)) + "\"/>");
                s = fixStyleables(s);
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // This is a plain text replacement, and "@+id/" never contains "=\"@id/", so
                // running the tool again changes nothing.
                s = s.replace("=\"@id/", "=\"@+id/");
            }
            text.put(f, s);
            // A file is written only when its text differs, so a second run leaves unchanged files
            // untouched.
            if (!s.equals(orig)) {
                Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
        if (macros.isEmpty()) {
            return;
        }
        for (Map.Entry<Path, String> e : text.entrySet()) {
            String s = e.getValue();
            if (!s.contains("@macro/")) {
                continue;
            }
            // Up to ten rounds let a macro whose value names another macro resolve: with a =
            // "@macro/b" and b = "8dp", round one gives "@macro/b" and round two gives "8dp". A
            // cycle stops after ten rounds with references still in place.
            for (int depth = 0; depth < 10 && s.contains("@macro/"); depth++) {
                s = MACRO_REF.matcher(s).replaceAll(r -> {
                    String v = macros.get(r.group(1));
                    if (v == null) {
                        // An unknown name ends the whole run, but files already written by this
                        // loop keep their new text.
                        throw new IllegalStateException("undefined @macro/" + r.group(1) + " in " + e.getKey());
                    }
                    // quoteReplacement keeps $ or \ in a value literal.
                    return Matcher.quoteReplacement(v);
                });
            }
            // Every text holding "@macro/" is written here, even if the rounds left it unchanged.
            Files.writeString(e.getKey(), s, StandardCharsets.UTF_8);
        }
    }

    /**
     * Each declare-styleable block is rewritten on its own, and appendReplacement/appendTail copy
     * the text between and after blocks unchanged. The result goes back to main's first pass.
     */
    static String fixStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(0);
            // Only the tag's opening and its name are rebuilt, so the rest of the tag, for example
            // "/>", stays as it was.
            body = ANDROID_ATTR_FORMAT.matcher(body).replaceAll(r -> "<attr name=\"" + (r.group(1) != null ? r.group(1) : r.group(2)) + "\"");
            java.util.Set<String> seen = new java.util.HashSet<>();
            Matcher a = STYLEABLE_ATTR.matcher(body);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                // An empty replacement deletes a repeated attr together with its leading
                // whitespace, and seen is created anew for each block. quoteReplacement is needed
                // because the kept text may contain $.
                a.appendReplacement(b, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group(0)) : "");
            }
            a.appendTail(b);
            m.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }
}

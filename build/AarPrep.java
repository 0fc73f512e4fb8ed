/*
 * Prepares an Android library project for a plain Java build: it links the sources to compile into
 * one tree, unpacks each library archive, rewrites its resources so aapt can link them against the
 * given framework APK, runs aapt, and writes R classes and a test properties file. main runs the
 * steps in a fixed order: sources first, then the framework's public attribute names into
 * publicAttrs, which fixValues and fixXml read, then per-archive extraction, then runAapt.
 * Size-and-time stamps and file modification times let an unchanged rerun skip both extraction and
 * aapt. The static fields are shared by every step of one run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: the part of the Android build that Maven lacks.
 * 1. links the compiled sources (src/main/java and stubs/, less the pom's exclusion list) into target/sources;
 * 2. unpacks the AAR dependencies: classes onto the class path, res/ fixed for Debian's aapt (API-29 framework);
 * 3. links all resources with aapt into target/resources.ap_ and writes R for the app, its SDK packages and the libraries;
 * 4. writes Robolectric's test_config.properties.
 * Args: basedir appPackage framework-res.apk extraPackages(colon-separated) excludedSources(one per line)
 */
public class AarPrep {
    /**
     * Absolute project directory and its target folder, set once at the start of main and read by
     * every later step.
     */
    static Path base, target;
    /**
     * Framework attribute names without the android: prefix, taken from aapt dump lines whose
     * flags value begins with 0x4; android: attributes outside this set are dropped or renamed.
     */
    static Set<String> publicAttrs = new HashSet<>();
    /**
     * Local android_ attribute names already given a format during this run; it is shared across
     * all libraries, so only the first declaration of each name carries a format.
     */
    static Set<String> renamedAttrs = new HashSet<>();

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        target = base.resolve("target");
        // Without a fourth argument there are no extra packages; with fewer than five arguments
        // nothing is excluded.
        String appPkg = a[1], frameworkRes = a[2], extra = a.length > 3 ? a[3] : "";
        Set<String> excluded = new HashSet<>();
        // Entries are split on any whitespace, so spaces and newlines both separate them; blank
        // pieces are ignored and each entry is trimmed.
        if (a.length > 4) for (String l : a[4].split("\\s+")) if (!l.isBlank()) excluded.add(l.trim());
        linkSources(excluded);
        // Must run before any fixRes call, because fixValues and fixXml decide by publicAttrs what
        // to keep.
        loadPublicAttrs(frameworkRes);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxts = new LinkedHashMap<>();
        // Set when any archive is re-extracted; it forces runAapt to relink even when the app's
        // own files are older than the APK.
        boolean changed = false;
        // main is handled before test, so a test archive that duplicates a main one can be
        // recognised and skipped.
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars;
            // Sorted by file name, so extraction, the -S order given to aapt and which R.txt wins
            // for a shared package stay the same on every run.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // An archive present in both scopes is handled only as main.
                if (scope.equals("test") && Files.exists(target.resolve("aar/main").resolve(aar.getFileName()))) continue;
                Path x = target.resolve("aar-x").resolve(name);
                // The stamp lives under the class output folder, so cleaning that folder also
                // forces re-extraction.
                Path stamp = target.resolve(scope.equals("main") ? "classes" : "test-classes").resolve(".aar-stamps").resolve(name);
                // Stamp text is size and modification time, e.g. a 20480-byte file gives 20480:
                // followed by its millis; a change in either counts as a new archive.
                String st = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
                // Re-extract when the stamp is missing or differs, or when the extracted folder
                // has gone.
                if (!Files.exists(stamp) || !Files.readString(stamp).equals(st) || !Files.isDirectory(x)) {
                    changed = true;
                    // Old output is cleared first so that files dropped from a newer archive do
                    // not linger.
                    deleteTree(x);
                    unzip(aar, x);
                    Path out = target.resolve(scope.equals("main") ? "classes" : "test-classes");
                    // The classes jar and any jars under libs all go into the same class folder; a
                    // later jar replaces same-named entries.
                    if (Files.exists(x.resolve("classes.jar"))) unzipClasses(x.resolve("classes.jar"), out);
                    if (Files.isDirectory(x.resolve("libs")))
                        try (Stream<Path> s = Files.list(x.resolve("libs"))) { for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, out); }
                    Path fixed = target.resolve("aar-res").resolve(name);
                    deleteTree(fixed);
                    // Only main archives get their resources rewritten; test archives contribute
                    // classes only.
                    if (scope.equals("main") && Files.isDirectory(x.resolve("res"))) fixRes(x.resolve("res"), fixed);
                    Files.createDirectories(stamp.getParent());
                    // The stamp is written last, so a failure earlier in this block leaves it
                    // stale and the archive is redone on the next run.
                    Files.writeString(stamp, st);
                }
                // From here only main archives matter; their resource folders and R.txt files are
                // gathered even when extraction was skipped.
                if (!scope.equals("main")) continue;
                Path fixed = target.resolve("aar-res").resolve(name);
                // Added only if fixRes produced a res folder, so an archive without resources adds
                // no -S directory.
                if (Files.isDirectory(fixed.resolve("res"))) resDirs.add(fixed);
                Path rtxt = x.resolve("R.txt");
                // An empty R.txt means the library declares no resources, so it gets no R class.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    String pkg = manifestPackage(x.resolve("AndroidManifest.xml"));
                    // Keyed by package, so a later archive with the same package replaces the
                    // earlier R.txt; the app's own package is left to aapt.
                    if (pkg != null && !pkg.equals(appPkg)) rTxts.put(pkg, rtxt);
                }
            }
        }
        runAapt(appPkg, frameworkRes, extra, resDirs, rTxts, changed);
        // The properties file is placed on the test class path under com/android/tools and holds
        // absolute paths to the app manifest and the linked APK, plus the app package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPkg + "\n");
    }

    /** target/sources: symbolic links to every compiled source file, so that javac and kotlinc share one exclusion list. */
    static void linkSources(Set<String> excluded) throws IOException {
        // The link tree is rebuilt from scratch each run, so removed or newly excluded files
        // vanish from it.
        Path out = target.resolve("sources");
        deleteTree(out);
        for (String root : new String[]{"src/main/java", "stubs"}) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(r)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                // Path relative to the project base with forward slashes, e.g.
                // src/main/java/a/Foo.java; exclusion entries must use this form to match.
                String rel = base.relativize(f).toString().replace('\\', '/');
                // Everything under stubs/server/ is always left out, in addition to the listed
                // exclusions.
                if (excluded.contains(rel) || rel.startsWith("stubs/server/")) continue;
                if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                // The link path is relative to its own root, so both roots merge into one package
                // tree; the same relative file in both roots makes createSymbolicLink throw
                // FileAlreadyExistsException.
                Path link = out.resolve(r.relativize(f));
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f);
            }
        }
        // Exclusion entries that name no existing file only print a warning; the build goes on.
        for (String e : excluded) if (!Files.exists(base.resolve(e))) System.out.println("AarPrep: excluded file not found: " + e);
    }

    /**
     * Runs aapt dump resources on the framework APK and keeps the name from each spec line for
     * android:attr/foo whose flags value begins with 0x4, e.g. foo.
     */
    static void loadPublicAttrs(String frameworkRes) throws Exception {
        // Error output is merged into the same stream so one reader drains everything.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Pattern pat = Pattern.compile("spec resource 0x\\w+ android:attr/(\\S+): flags=0x4");
        // Output is read to the end before waitFor, so the child cannot block on a full pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String l;
            while ((l = r.readLine()) != null) { Matcher m = pat.matcher(l); if (m.find()) publicAttrs.add(m.group(1)); }
        }
        p.waitFor();
    }

    // ---------------------------------------------------------------- resources
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

    /**
     * True for folders with an API qualifier above 29, where -vN must be followed by '-' or the
     * end: values-v31 and values-night-v31 are skipped, drawable-v24 and values-vi are not.
     */
    static boolean skipped(String dir) {
        Matcher m = VERSION.matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Copies one library's res tree into out/res, leaving out API-30+ folders and rewriting the
     * rest, in passes: macros from all values files, then per-file conversion that records every
     * kept type/name, then writing the documents and a placeholder file for names seen only in
     * skipped folders.
     */
    static void fixRes(Path res, Path out) throws Exception {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        // Macro bodies are taken by regex as plain text and trimmed; a later definition of the
        // same name, in walk order, replaces an earlier one.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            // Macros are read from every values folder, skipped ones included, since their uses
            // are substituted in all files.
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> defined = new HashSet<>();
        List<Element> onlySkipped = new ArrayList<>();
        List<String[]> skippedFiles = new ArrayList<>();
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Map<Path, Document> docs = new LinkedHashMap<>();
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Path dest = out.resolve("res").resolve(res.relativize(f));
            if (!f.toString().endsWith(".xml")) {
                // Non-XML files in skipped folders are dropped and get no placeholder.
                if (skipped(dir)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                // Recorded as folder type plus file name without extension, e.g.
                // drawable-hdpi/btn.9.png becomes drawable/btn.
                defined.add(dir.split("-")[0] + "/" + stripExt(f));
                continue;
            }
            String text = Files.readString(f);
            if (!macros.isEmpty()) {
                // Each @macro/name becomes the macro's text; an unknown name keeps its original
                // reference, and quoteReplacement stops $ or backslash in a value from acting as a
                // group reference.
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                text = sb.toString();
            }
            Document d = db.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            // Skipped values files only note their entries; other skipped files note folder type
            // and name; neither is written.
            if (skipped(dir)) {
                if (dir.startsWith("values")) {
                    for (Element e : children(d.getDocumentElement())) onlySkipped.add(e);
                } else skippedFiles.add(new String[]{dir.split("-")[0], stripExt(f)});
                continue;
            }
            if (dir.startsWith("values")) {
                // Names are recorded after fixValues, so converted id and percentage dimen entries
                // count under their item type and removed macros are not counted.
                fixValues(d);
                for (Element e : children(d.getDocumentElement())) defined.add(typeOf(e) + "/" + e.getAttribute("name"));
            } else {
                fixXml(d.getDocumentElement());
                defined.add(dir.split("-")[0] + "/" + stripExt(f));
            }
            // Converted documents are kept in walk order and written only after every file is
            // parsed.
            docs.put(dest, d);
        }
        for (Map.Entry<Path, Document> e : docs.entrySet()) write(e.getValue(), e.getKey());
        // names that only the skipped (API 30+) folders define get a plain default, so that their R fields stay
        StringBuilder ph = new StringBuilder("<resources>\n");
        Set<String> done = new HashSet<>();
        // Names already defined in a kept folder get nothing; done keeps one entry per type/name
        // even when the name appears in several skipped folders.
        for (Element e : onlySkipped) {
            String type = typeOf(e), name = e.getAttribute("name");
            if (defined.contains(type + "/" + name) || !done.add(type + "/" + name)) continue;
            String v = placeholder(type, name);
            // Types with no default, where placeholder returns null, are still marked done but add
            // no line.
            if (v != null) ph.append(v);
        }
        for (String[] f : skippedFiles)
            if (!defined.contains(f[0] + "/" + f[1]) && done.add(f[0] + "/" + f[1])) {
                String v = placeholder(f[0], f[1]);
                if (v != null) ph.append(v);
            }
        // Written whenever any skipped-only name was seen, so the file may hold an empty resources
        // element if none had a default.
        if (!done.isEmpty()) {
            Path p = out.resolve("res/values/aarprep-placeholders.xml");
            Files.createDirectories(p.getParent());
            Files.writeString(p, ph.append("</resources>\n").toString());
        }
    }

    /**
     * Gives one XML line with a neutral value, e.g. color foo becomes transparent #00000000 and
     * dimen foo becomes 0dp; any other type, such as layout, attr or array, returns null.
     */
    static String placeholder(String type, String name) {
        switch (type) {
            case "color": return "<color name=\"" + name + "\">#00000000</color>\n";
            case "style": return "<style name=\"" + name + "\" parent=\"\"/>\n";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>\n";
            case "string": return "<string name=\"" + name + "\"></string>\n";
            case "bool": return "<bool name=\"" + name + "\">false</bool>\n";
            case "integer": return "<integer name=\"" + name + "\">0</integer>\n";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>\n";
            default: return null;
        }
    }

    /**
     * Resource type used in type/name keys: an item with a type attribute gives that type,
     * string-array and integer-array give array, and any other tag is returned unchanged.
     */
    static String typeOf(Element e) {
        String t = e.getTagName();
        if (t.equals("item") && e.hasAttribute("type")) return e.getAttribute("type");
        if (t.endsWith("-array")) return "array";
        return t;
    }

    /**
     * Rewrites a parsed values file in place; looping over a copy of the children lets entries be
     * removed or replaced without disturbing the loop.
     */
    static void fixValues(Document d) {
        Element root = d.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // Macros are removed because their uses were already substituted.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            // An id element is rebuilt as an item of type id with the same name, dropping any
            // other attributes or content.
            if (tag.equals("id")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                continue;
            }
            // A dimen whose text ends in %, e.g. 50%, becomes an item of type dimen with fraction
            // format holding the same trimmed text.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
                continue;
            }
            // Within one styleable a repeated attr name keeps its first occurrence; later ones are
            // removed.
            if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element at : children(e)) {
                    String n = at.getAttribute("name");
                    if (!seen.add(n)) { e.removeChild(at); continue; }
                    if (n.startsWith("android:")) {
                        // A public framework attribute is referenced by name only, so its format
                        // is removed.
                        if (publicAttrs.contains(n.substring(8))) at.removeAttribute("format");
                        else {
                            // A non-public android:X becomes a local attr android_X; the first
                            // such name in the run declares a broad format and later ones omit it,
                            // and its enum or flag children are removed.
                            String local = "android_" + n.substring(8);
                            at.setAttribute("name", local);
                            if (renamedAttrs.add(local)) at.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
                            else at.removeAttribute("format");
                            for (Element c : children(at)) at.removeChild(c);
                        }
                    }
                }
            }
            // Style items that set non-public android: attributes are removed; public ones and all
            // other items stay.
            if (tag.equals("style")) {
                for (Element it : children(e)) {
                    String n = it.getAttribute("name");
                    if (n.startsWith("android:") && !publicAttrs.contains(n.substring(8))) e.removeChild(it);
                }
            }
        }
    }

    static void fixXml(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Names are gathered first and removed after the loop, because removing from the
        // NamedNodeMap while indexing it would shift later attributes.
        List<String> drop = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr at = (Attr) attrs.item(i);
            String n = at.getName();
            if (n.startsWith("android:") && !publicAttrs.contains(n.substring(8))) drop.add(n);
            else if (at.getValue().startsWith("@id/")) at.setValue("@+id/" + at.getValue().substring(4));
        }
        for (String n : drop) e.removeAttribute(n);
        for (Element c : children(e)) fixXml(c);
    }

    /**
     * Snapshot of element children only, leaving out text and comments, so callers may remove or
     * replace nodes while looping.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    /**
     * Serialises the document with a default Transformer, replacing any existing file at dest.
     */
    static void write(Document d, Path dest) throws Exception {
        Files.createDirectories(dest.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        try (OutputStream os = Files.newOutputStream(dest)) { t.transform(new DOMSource(d), new StreamResult(os)); }
    }

    // ---------------------------------------------------------------- aapt and R
    static void runAapt(String appPkg, String frameworkRes, String extra, List<Path> resDirs, Map<String, Path> rTxts, boolean changed) throws Exception {
        // Links all resources into target/resources.ap_ and R sources into
        // target/generated-sources/r, then writes R classes for libraries whose package aapt did
        // not cover.
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets"), manifest = base.resolve("src/main/AndroidManifest.xml");
        // Newest modification time anywhere under the app's res, assets and manifest; missing
        // paths count as 0.
        long newest = Math.max(newest(res), Math.max(newest(assets), newest(manifest)));
        // Relinking is skipped when no archive changed, both outputs exist and the APK is newer
        // than every app resource file.
        if (!changed && Files.exists(apk) && Files.isDirectory(rDir) && Files.getLastModifiedTime(apk).toMillis() > newest) return;
        // R sources are regenerated from empty so classes for packages no longer present
        // disappear.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("aapt-symbols"));
        // -J receives R sources for the app and extra packages, -F the linked APK, and
        // --output-text-symbols a full R.txt from which the symbol table below is read.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-J", rDir.toString(), "-M", manifest.toString(), "-I", frameworkRes, "-F", apk.toString(),
                "--output-text-symbols", target.resolve("aapt-symbols").toString()));
        // Extra packages get their R classes from aapt and are excluded from writeR later.
        if (!extra.isBlank()) { cmd.add("--extra-packages"); cmd.add(extra); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's res comes first, then each library's rewritten res in sorted archive order;
        // aapt gives earlier -S folders precedence, so app resources override library ones.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On failure the APK is deleted so the next run cannot take the skip path with a stale
        // file.
        if (p.waitFor() != 0) { Files.deleteIfExists(apk); throw new RuntimeException("aapt failed"); }
        Map<String, String> symbols = new HashMap<>();
        // Each line is javaType resType name value; the split is limited to four fields because
        // int[] values such as { 0x1, 0x2 } contain spaces, and the map goes from resType name to
        // javaType value.
        for (String l : Files.readAllLines(target.resolve("aapt-symbols/R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) symbols.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        // App package plus each extra package, e.g. app p with extra a:b gives p, a and b; an
        // empty extra leaves just p because split drops trailing empty strings.
        Set<String> own = new HashSet<>(Arrays.asList((appPkg + ":" + extra).split(":")));
        for (Map.Entry<String, Path> e : rTxts.entrySet()) if (!own.contains(e.getKey())) writeR(e.getKey(), e.getValue(), symbols, rDir);
    }

    /**
     * Writes pkg.R with the names from the library's R.txt but the values from the app-wide
     * symbols, so library code sees the same IDs as the linked APK.
     */
    static void writeR(String pkg, Path rtxt, Map<String, String> symbols, Path rDir) throws IOException {
        // TreeMap orders the nested classes by type name; fields keep R.txt line order.
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (String l : Files.readAllLines(rtxt)) {
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            // Names missing from the app table or already written are skipped; the library file's
            // own values are never used.
            String key = f[1] + " " + f[2], v = symbols.get(key);
            if (v == null || !seen.add(key)) continue;
            String[] tv = v.split(" ", 2);
            // int[] entries become array fields and the rest int fields, e.g. int id button with
            // symbol value V gives public static final int button = V; inside class id.
            String decl = tv[0].equals("int[]") ? "public static final int[] " + f[2] + " = " + tv[1] + ";\n"
                    : "public static final int " + f[2] + " = " + tv[1] + ";\n";
            types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    ").append(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    // ---------------------------------------------------------------- files
    static String manifestPackage(Path m) throws IOException {
        // Returns the first package="..." value in the manifest text, or null when the file is
        // absent or has none.
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    /**
     * Drops the last extension and a .9 before it: btn.9.png gives btn, a.b.xml gives a.b.
     */
    static String stripExt(Path f) {
        String n = f.getFileName().toString();
        return n.replaceAll("(\\.9)?\\.[^.]+$", "");
    }

    /**
     * Largest modification time of p and everything under it; unreadable entries count as 0 and a
     * missing path gives 0.
     */
    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(x -> { try { return Files.getLastModifiedTime(x).toMillis(); } catch (IOException e) { return 0; } }).max().orElse(0);
        }
    }

    /**
     * Extracts every entry under out, replacing existing files; entries whose normalised path
     * leaves out, such as ../x, are skipped.
     */
    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Extracts a jar's files into the class folder, skipping directories and META-INF entries
     * other than services files and .kotlin_module files.
     */
    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")
                        && !e.getName().endsWith(".kotlin_module")) continue;
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Deletes p and everything below it, deepest first by reverse path order; links are removed
     * themselves, not followed, and a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}

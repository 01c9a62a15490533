// The project's build step for AARs and resources (run by exec-maven-plugin in generate-sources, with the test
// class path, which brings ASM). Maven puts no AAR on a class path and has no aapt step, so this:
//  1. unpacks each AAR's classes (and libs/*.jar) into target/classes (test-only AARs into target/test-classes),
//     rewriting the android.support names that SmartRefreshLayout's bytecode still uses to their AndroidX names;
//  2. copies each AAR's res/ with the patches Debian's aapt 1 (API 29) needs;
//  3. runs aapt: the library packages' R classes and the resource apk that Robolectric loads;
//  4. fails the build where aapt's ids for the app's resources differ from the hand-kept R.java;
//  5. writes Robolectric's test config, and target/cp.txt (the compile class path, for tools).
// `java tools/AarPrep.java pin <basedir>` rewrites res/values/public.xml from R.java for what res/ defines.
// `java tools/AarPrep.java ucomic <basedir> <class path>` (process-classes) builds the comic plug-in stand-in
// target/assets/ucomic.jar from stubs/ucomic against target/classes, then packages the resource apk again with it.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.jar.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class AarPrep {
    /**
     * Package of the app's R class: aapt gets it as --custom-package, both the generated and the
     * hand-kept R.java are found under its path, and Robolectric's config names it.
     */
    static final String APP_PKG = "com.home.udianshijia";
    /**
     * Pairs of old and new internal names; an old name ending in "/" maps every class under that
     * package, any other maps one class and its nested classes, so
     * android/support/v4/view/ViewCompat$Impl becomes androidx/core/view/ViewCompat$Impl while
     * FragmentActivity is not caught by the Fragment entry.
     */
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
        {"android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
        {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
        {"android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /**
     * The first argument picks the mode; in the default mode the arguments are the base dir, the
     * aapt binary, the framework jar given to aapt as -I, and the compile class path.
     */
    public static void main(String[] a) throws Exception {
        if (a[0].equals("pin")) { pin(Paths.get(a[1])); return; }
        if (a[0].equals("ucomic")) { ucomic(Paths.get(a[1]), a[2]); return; }
        Path base = Paths.get(a[0]), target = base.resolve("target");
        String aapt = a[1], framework = a[2], cp = a[3];
        Path main = target.resolve("aars/main"), all = target.resolve("aars/all"), work = target.resolve("aar");
        // Every AAR is unpacked from aars/all; those whose file name also appears in aars/main go
        // to target/classes, the rest to target/test-classes.
        Set<String> mainNames = list(main).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<String> resDirs = new ArrayList<>(), pkgs = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        // list() sorts, so the order of the -S dirs, and with it aapt's ids, is the same on every
        // run.
        for (Path aar : list(all)) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            unzip(aar, dir);
            Path out = target.resolve(mainNames.contains(aar.getFileName().toString()) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            jars.addAll(list(dir.resolve("libs")));
            boolean usesR = false;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // For a manifest package com.foo the prefix is com/foo/R$; finding it in any class's
            // bytes means the library reads its R classes, and |= keeps a true from an earlier
            // jar.
            for (Path jar : jars) usesR |= extractClasses(jar, out, pkg == null ? null : pkg.replace('.', '/') + "/R$");
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                patchRes(res, ids);
                resDirs.add(res.toString());
                // Only libraries with res/ whose classes read R get an R class from aapt, and a
                // package shared by two AARs is listed once.
                if (usesR && pkg != null && !pkgs.contains(pkg)) pkgs.add(pkg);
            }
        }
        // Each id that the libraries' layouts use is declared here as an id item, in a res dir of
        // its own added last, so aapt has a definition for it.
        Path idRes = work.resolve("_ids/res/values");
        Files.createDirectories(idRes);
        StringBuilder sb = new StringBuilder("<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idRes.resolve("ids.xml"), sb.append("</resources>\n"));
        resDirs.add(work.resolve("_ids/res").toString());

        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m with -J writes the R classes into generated-sources/r and -F writes the resource apk;
        // --auto-add-overlay lets a later -S dir add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
                "--custom-package", APP_PKG, "--extra-packages", String.join(":", pkgs)));
        Path appRes = base.resolve("src/main/res");
        // The app's res/ is the first -S, and aapt lets the leftmost dir win where a resource is
        // defined twice.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path gassets = target.resolve("assets");
        if (Files.isDirectory(gassets)) { cmd.add("-A"); cmd.add(gassets.toString()); }
        Files.createDirectories(gen);
        // One argument per line, so the ucomic mode can replay this exact command.
        Files.write(target.resolve("aapt.args"), cmd);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path genR = gen.resolve(APP_PKG.replace('.', '/') + "/R.java");
        Map<String, String> kept = rFields(base.resolve("src/main/java/" + APP_PKG.replace('.', '/') + "/R.java"));
        Map<String, String> made = rFields(genR);
        List<String> bad = new ArrayList<>();
        Set<String> appDefined = Files.isDirectory(appRes) ? defined(appRes) : Set.of();
        for (Map.Entry<String, String> e : kept.entrySet()) {
            // Only resources that the app's res/ defines are checked; library resources, and names
            // aapt did not emit (got null), are skipped.
            String got = appDefined.contains(e.getKey()) ? made.get(e.getKey()) : null;
            // Hex digits can differ in case between the two files, so 0x7f0A0001 and 0x7f0a0001
            // count as equal.
            if (got != null && !got.equalsIgnoreCase(e.getValue())) bad.add(e.getKey() + " R.java " + e.getValue() + " aapt " + got);
        }
        if (!bad.isEmpty()) throw new IllegalStateException("R.java and aapt disagree (pin them in res/values/public.xml):\n" + String.join("\n", bad));
        // Only the library packages' R classes stay generated; the app's R comes from the
        // hand-kept source.
        Files.delete(genR);

        // Robolectric reads this file from the test class path to find the merged manifest, the
        // resource apk and the app package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\nandroid_resource_apk="
                + apk.toAbsolutePath() + "\nandroid_custom_package=" + APP_PKG + "\n");
        // target/classes comes first, ahead of the given class path.
        Files.writeString(target.resolve("cp.txt"), target.resolve("classes").toAbsolutePath() + File.pathSeparator + cp);
    }

    /** Compiles stubs/ucomic (Java 17) against the app's classes into target/assets/ucomic.jar, then re-runs the aapt
     *  packaging of the last full run (target/aapt.args) without the R step (-m, -J), with target/assets as assets. */
    static void ucomic(Path base, String cp) throws Exception {
        Path target = base.resolve("target"), out = target.resolve("ucomic-classes"), jar = target.resolve("assets/ucomic.jar");
        // -proc:none runs no annotation processors; the app's compiled classes come before the
        // Maven class path.
        List<String> args = new ArrayList<>(List.of("-nowarn", "-proc:none", "--release", "17", "-d", out.toString(),
                "-cp", target.resolve("classes") + File.pathSeparator + cp));
        try (Stream<Path> s = Files.walk(base.resolve("stubs/ucomic"))) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString())); }
        // run returns 0 only when every stub compiled.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of stubs/ucomic failed");
        Files.createDirectories(jar.getParent());
        try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> s = Files.walk(out)) {
            // Files are sorted so the jar's entry order does not depend on walk order; entry names
            // use "/" whatever the platform separator.
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                j.putNextEntry(new JarEntry(out.relativize(f).toString().replace(File.separatorChar, '/')));
                j.write(Files.readAllBytes(f));
            }
        }
        // Replays the last full run so the apk keeps the same ids.
        List<String> cmd = new ArrayList<>(Files.readAllLines(target.resolve("aapt.args")));
        // The value after -J is removed first, while indexOf can still find -J; then -J and -m go,
        // so aapt only repackages the apk at -F (overwritten due to -f).
        cmd.remove(cmd.indexOf("-J") + 1);
        cmd.remove("-J");
        cmd.remove("-m");
        // target/assets is added as -A only when the earlier run did not already list it.
        if (!cmd.contains(jar.getParent().toString())) { cmd.add("-A"); cmd.add(jar.getParent().toString()); }
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * A missing directory gives an empty list rather than an error.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path ends up outside dir is skipped, as are directory
                // entries, since each file creates its own parents.
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Takes the first package attribute in the manifest; null when there is no manifest or no
     * match, and the caller then skips the R check.
     */
    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    /** Unpacks a jar's classes, remapping support names; tells whether any class reads the package's R. */
    static boolean extractClasses(Path jar, Path out, String rPrefix) throws IOException {
        boolean usesR = false;
        Remapper remap = new Remapper() {
            @Override public String map(String name) {
                // The first matching pair wins; names that match none are returned as they are.
                for (String[] s : SUPPORT)
                    if (s[0].endsWith("/") ? name.startsWith(s[0]) : name.equals(s[0]) || name.startsWith(s[0] + "$"))
                        return s[1] + name.substring(s[0].length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                byte[] b = in.readAllBytes();
                // ISO-8859-1 maps every byte to one char, so the names in the class's constant
                // pool can be searched with contains without decoding errors.
                String text = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
                if (rPrefix != null && text.contains(rPrefix)) usesR = true;
                // Only classes that mention android/support/ and are not themselves under it are
                // rewritten; all others are copied byte for byte.
                if (text.contains("android/support/") && !e.getName().startsWith("android/support/")) {
                    ClassReader r = new ClassReader(b);
                    // Flags 0 make ASM compute neither frames nor max sizes, so writing a class
                    // needs no other class loaded.
                    ClassWriter w = new ClassWriter(0);
                    r.accept(new ClassRemapper(w, remap), 0);
                    b = w.toByteArray();
                }
                Path f = out.resolve(e.getName());
                Files.createDirectories(f.getParent());
                Files.write(f, b);
            }
        }
        return usesR;
    }

    /** The patches aapt 1 needs on AndroidX / material res; collects every id the layouts use. */
    static void patchRes(Path res, Set<String> ids) throws IOException {
        // Matches both @id/name and @+id/name.
        Pattern id = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(f), y = x;
                // Only values dirs (values, values-v21 and the like) are patched; other XML files
                // are just scanned for ids.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // Rewrites <id/> tags as id items, drops format from android: attr
                    // declarations in either attribute order, and turns the lStar reference into a
                    // local float attr, so <attr name="android:textColor" format="color"/> becomes
                    // <attr name="android:textColor"/>.
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                         .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                         .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                } else {
                    Matcher m = id.matcher(x);
                    while (m.find()) ids.add(m.group(1));
                }
                // A file is written back only when a patch changed it.
                if (!y.equals(x)) Files.writeString(f, y);
            }
        }
    }

    /** type.name -> value of every int field outside attr and styleable. */
    static Map<String, String> rFields(Path r) throws IOException {
        Map<String, String> out = new HashMap<>();
        // The current type is the last nested class header seen, so each field is keyed under its
        // class, e.g. string.app_name -> 0x7f010000; attr and styleable are left out.
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)").matcher(line);
            if (f.find() && type != null && !type.equals("attr") && !type.equals("styleable"))
                out.put(type + "." + f.group(1), f.group(2));
        }
        return out;
    }

    /** Writes res/values/public.xml: every resource that res/ defines, at its R.java value. */
    static void pin(Path base) throws IOException {
        // Writes only resources that res/ defines and R.java lists; others are skipped.
        Path res = base.resolve("src/main/res");
        Map<String, String> kept = rFields(base.resolve("src/main/java/" + APP_PKG.replace('.', '/') + "/R.java"));
        Set<String> defined = defined(res);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Pins each app resource to its id in R.java (java tools/AarPrep.java pin .) -->\n<resources>\n");
        for (String d : defined) {
            String val = kept.get(d);
            if (val == null) continue;
            String[] tn = d.split("\\.", 2);
            // R.java turns dots in style names into underscores, but public.xml needs the dotted
            // name, so style.Theme_App is looked up as Theme.App.
            String name = tn[0].equals("style") ? styleName(res, tn[1]) : tn[1];
            // An id gets an item declaration before its public entry, so it is defined even when
            // no layout uses @+id for it.
            if (tn[0].equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            sb.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(name).append("\" id=\"").append(val).append("\"/>\n");
        }
        Files.writeString(res.resolve("values/public.xml"), sb.append("</resources>\n"));
    }

    /** type.name of each resource that res/ defines. */
    static Set<String> defined(Path res) throws IOException {
        Set<String> defined = new TreeSet<>();
        // Items count only when they carry a type attribute; string-array is stored as array, and
        // dots in names become underscores to match R.java's field names.
        Pattern v = Pattern.compile("<(string|color|dimen|style|integer|bool|string-array|array|item)\\s+[^>]*?name=\"([^\"]+)\"");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        Pattern id = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // For files outside values the type is the dir name before the first "-" and the
                // name is the file name before the first dot, so drawable-hdpi/icon.9.png gives
                // drawable.icon.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String name = f.getFileName().toString().replaceAll("\\..*$", "");
                // public.xml is skipped, so ids it declares do not count as defined by res/.
                if (f.getFileName().toString().equals("public.xml")) continue;
                String x = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                if (dir.equals("values")) {
                    Matcher m = v.matcher(x);
                    while (m.find()) {
                        String t = m.group(1);
                        if (t.equals("item")) {
                            Matcher it = itemType.matcher(m.group(0));
                            if (!it.find()) continue;
                            t = it.group(1);
                        }
                        if (t.equals("string-array")) t = "array";
                        defined.add(t + "." + m.group(2).replace('.', '_'));
                    }
                } else defined.add(dir + "." + name);
                // Each XML file, values or not, adds the ids it creates with @+id.
                Matcher m = id.matcher(x);
                while (m.find()) defined.add("id." + m.group(1));
            }
        }
        return defined;
    }

    static String styleName(Path res, String rName) throws IOException {
        // Returns the first style anywhere in res/ whose name, with dots as underscores, equals
        // the R name; with no match the R name is used as it is.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(f));
                while (m.find()) if (m.group(1).replace('.', '_').equals(rName)) return m.group(1);
            }
        }
        return rName;
    }
}

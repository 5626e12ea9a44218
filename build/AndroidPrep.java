// Build step run by exec-maven-plugin in generate-sources (JDK single-file launcher).
// Maven resolves AARs but puts none on a class path: this unpacks each AAR, copies its classes into
// target/classes (test-only AARs into target/test-classes), runs aapt once over the app's and the
// AARs' resources to write R.java and the resources .ap_, and writes Robolectric's test config.
// Arguments: the project folder, the runtime AARs, all test-scope AARs (path-separator lists).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Used as aapt's --custom-package, so the app's R class is generated in this package, and
     * written into the test config; main removes it from the extra packages so no duplicate R is
     * requested.
     */
    static final String APP_PACKAGE = "com.evlenia.convergeHandy";
    // R classes that the code reads besides the app's and the AARs' own
    static final String[] EXTRA_R = {"com.zalnemex.face.detect.sdk", "com.lzy.okgo", "com.roughike.bottombar"};
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is required; it is made absolute so the paths written into the test config do
        // not depend on the working folder.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Set<String> runtime = paths(args.length > 1 ? args[1] : "");
        Set<String> test = paths(args.length > 2 ? args[2] : "");
        // An AAR in both lists is treated as runtime only: its classes go to target/classes and
        // its resources are packaged once.
        test.removeAll(runtime);

        // -f overwrites earlier outputs and -m puts R.java in package folders under -J;
        // --auto-add-overlay lets the AAR -S folders appended later add resources, while the app's
        // res, as the first -S, wins on clashes.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-I", FRAMEWORK, "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--custom-package", APP_PACKAGE, "-S", base.resolve("src/main/res").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) command.addAll(List.of("-A", assets.toString()));
        // Sorted and duplicate-free, so AARs sharing a package add one entry and the joined list
        // comes out the same on every build.
        Set<String> packages = new TreeSet<>(Arrays.asList(EXTRA_R));
        for (String aar : runtime) unpack(aar, target, target.resolve("classes"), command, packages);
        // Test AARs pass null command and packages, so unpack copies their classes and contributes
        // no resources.
        for (String aar : test) unpack(aar, target, target.resolve("test-classes"), null, null);
        packages.remove(APP_PACKAGE);
        command.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);

        // Robolectric looks this resource up on the test class path; its keys give the manifest,
        // the resources file aapt just wrote and the package of R.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Keeps entries ending in .aar in their order, once each; an empty list gives an empty set. On
     * Unix, "a.aar:b.jar:a.aar" gives {a.aar}.
     */
    static Set<String> paths(String list) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : list.split(File.pathSeparator)) if (p.endsWith(".aar")) set.add(p);
        return set;
    }

    static void unpack(String aar, Path target, Path classes, List<String> command, Set<String> packages)
            throws IOException {
        String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars").resolve(name);
        unzip(Files.newInputStream(Paths.get(aar)), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        }
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
        // Test AARs and AARs without res stop here; one with res must contain AndroidManifest.xml,
        // or readString throws and the build stops.
        if (command == null || !Files.isDirectory(dir.resolve("res"))) return;
        command.addAll(List.of("-S", dir.resolve("res").toString()));
        String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (m.find()) packages.add(m.group(1));
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries whose normalised path leaves dir, such as ../x, are skipped, and so is
                // META-INF, keeping jar manifests and signatures out of the class folder.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parents are made because a zip may list a file without its folder entries; copy
                // reads the stream only to the end of the current entry.
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the Android libraries (AARs) and the app's
resources into the build.

- The classes of each AAR that Maven copied to target/aars/main go to target/classes (to
  target/test-classes for target/aars/test), so javac and the tests see them.
- Debian's aapt packages src/main/res with the AARs' res/ into target/resources.ap_ and writes the
  R classes of the app and of each library into target/generated-sources/r.
- target/test-classes/com/android/tools/test_config.properties points Robolectric at the manifest
  and that resource apk.

Usage: python3 tools/resources.py PROJECT_DIR
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def extract_classes(aar, dest):
    """Unpacks the classes.jar (and libs/*.jar) of an AAR into dest."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as inner:
                    for entry in inner.namelist():
                        if entry.endswith(".class"):
                            inner.extract(entry, dest)


def extract_res(aar, dest):
    """Unpacks res/ of an AAR into dest; returns its package name, or None without resources."""
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            return None
        for n in names:
            data = z.read(n)
            if n.endswith(".xml"):  # Debian's aapt reads ids only in their older <item> form
                data = re.sub(rb"<id name=(\"[^\"]+\")\s*/>", rb'<item type="id" name=\1/>', data)
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(data)
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
    return re.search(r'package="([^"]+)"', manifest).group(1)


def main(project):
    target = os.path.join(project, "target")
    manifest = os.path.join(project, "src/main/AndroidManifest.xml")
    res_dirs = [os.path.join(project, "src/main/res")]
    packages = []
    for kind, dest in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aars", kind)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            path = os.path.join(folder, aar)
            extract_classes(path, os.path.join(target, dest))
            if kind == "main":
                out = os.path.join(target, "aar-res", aar[:-4])
                shutil.rmtree(out, ignore_errors=True)
                package = extract_res(path, out)
                if package:
                    res_dirs.append(os.path.join(out, "res"))
                    packages.append(package)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk]
    for r in res_dirs:
        cmd += ["-S", r]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n"
                f"android_resource_apk={apk}\n"
                "android_custom_package=com.a.blitz.wartw\n")


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))

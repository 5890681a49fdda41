#!/usr/bin/env python3
"""Prepares the Android parts of the build; Maven runs it at generate-sources.

Usage: android_build.py BASEDIR TARGET FRAMEWORK_RES_APK

1. Unpacks each AAR that Maven copied to TARGET/aar-files into TARGET/aars/<name>/, and unzips its
   classes.jar and libs/*.jar into TARGET/classes, so that they reach the compile and test class paths.
2. Writes TARGET/public-res/values/public.xml, so that aapt keeps the resource ids that the first
   commit's R$<type> classes give: every `R$<type>.java` under src/main/java and src/main/ids maps names
   to fixed ids; only the resources that a res folder defines are pinned (aapt refuses the others).
3. Runs Debian's aapt on src/main/AndroidManifest.xml, src/main/res and the AARs' res folders: a
   resources APK (TARGET/resources.ap_) and R.java for the app, its modules and each AAR that has
   resources (TARGET/generated-sources/r).
4. Writes com/android/tools/test_config.properties into TARGET/test-classes, where Robolectric's binary
   resource mode looks for the merged manifest and the resources APK.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

FIELD = re.compile(r"public static final int (\w+) = (0x[0-9a-fA-F]{8});")
# R packages of the project's own modules, beside the manifest's package (their R classes share its ids)
MODULE_PACKAGES = ["com.brarefen.common", "com.brarefen.basecore", "com.lorvadex.module_user"]
# R packages of the project's own modules, beside the manifest's package (their R classes share its ids)
MODULE_PACKAGES = ["com.brarefen.common", "com.brarefen.basecore", "com.lorvadex.module_user"]
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "integer": "integer",
               "bool": "bool", "array": "array", "string-array": "array", "integer-array": "array"}


def defined(res_dirs):
    """The (type, name) pairs that the res folders define."""
    found = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*")):
            folder = os.path.basename(os.path.dirname(path)).split("-")[0]
            name = os.path.basename(path)
            if folder == "values":
                text = open(path, encoding="utf-8", errors="replace").read()
                for tag, item in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                    kind = "drawable" if tag == "drawable" else VALUE_TYPES.get(tag)
                    if tag == "item":
                        kind = (re.search(r'<item\s+name="%s"\s+type="(\w+)"' % re.escape(item), text) or [None, None])[1]
                    if kind:
                        found.add((kind, item.replace(".", "_")))
            else:
                found.add((folder, name.split(".")[0]))
    return found


def unpack_aars(target):
    """Unpacks the AARs; returns {folder: package} of those that bring resources."""
    packages = {}
    classes = os.path.join(target, "classes")
    for aar in sorted(glob.glob(os.path.join(target, "aar-files", "*.aar"))):
        folder = os.path.join(target, "aars", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        r_txt = os.path.join(folder, "R.txt")
        if os.path.isdir(os.path.join(folder, "res")) or (os.path.isfile(r_txt) and os.path.getsize(r_txt)):
            manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
            packages[folder] = re.search(r'package="([^"]+)"', manifest).group(1)
    return packages


def write_public_ids(out, res_dirs, id_dirs):
    have = defined(res_dirs)
    pinned = {}
    for top in id_dirs:
        for path in sorted(glob.glob(os.path.join(top, "**", "R$*.java"), recursive=True)):
            kind = os.path.basename(path)[2:-5]
            for name, value in FIELD.findall(open(path, encoding="utf-8").read()):
                if (kind, name) in have:
                    pinned[(kind, name)] = value
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), value in sorted(pinned.items(), key=lambda e: e[1]):
            f.write('    <public type="%s" name="%s" id="%s" />\n' % (kind, name, value))
        f.write("</resources>\n")


def main():
    basedir, target, framework = sys.argv[1:4]
    manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(basedir, "src", "main", "res")
    aars = unpack_aars(target)
    aar_res = [os.path.join(f, "res") for f in sorted(aars) if os.path.isdir(os.path.join(f, "res"))]
    public_res = os.path.join(target, "public-res")
    write_public_ids(public_res, [app_res] + aar_res,
                     [os.path.join(basedir, "src", "main", "java"), os.path.join(basedir, "src", "main", "ids")])
    r_dir = os.path.join(target, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-S", app_res, "-S", public_res]
    for res in aar_res:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(MODULE_PACKAGES + sorted(set(aars.values()))), "-J", r_dir, "-F", apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.hainan.pddfb\n"
                % (manifest, apk))


if __name__ == "__main__":
    main()

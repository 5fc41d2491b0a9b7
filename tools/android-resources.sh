#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
#  1. explode every AAR listed by dependency:build-classpath (target/aar/main.list, test.list)
#  2. merge each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes (test AARs),
#     the one place on Maven's class paths we can add to (Maven puts no AAR on a class path)
#  3. rewrite the AARs' resources from AAPT2's dialect into aapt1's (tools/AarResFix.java)
#  4. aapt (aapt1, Debian's package) links src/main/res + every AAR's res/ against the framework:
#       target/generated-sources/r: R.java for the app package, a tiny R.java for every library package
#       target/aar/resources.ap_:   the binary resource apk Robolectric loads
#  5. BuildConfig.java, and com/android/tools/test_config.properties (tells Robolectric where the apk is)
# usage: android-resources.sh BASEDIR TARGETDIR FRAMEWORK_APK_OR_JAR APP_PACKAGE [SOURCE_R_PACKAGE ...]
#   SOURCE_R_PACKAGE: a package in the sources with an R of its own (gets a library R, as in step 4)
set -euo pipefail
base=$1 target=$2 framework=$3 app_pkg=$4
src_pkgs=("${@:5}")
aar=$target/aar
gen=$target/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml
mkdir -p "$aar/exploded" "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# ---- up to date? (same AAR lists, no app resource/manifest/tool file newer than the last run, outputs present)
stamp=$aar/.stamp
inputs="$(cat "$aar/main.list" "$aar/test.list" 2>/dev/null) $framework $app_pkg ${src_pkgs[*]}"
watch=("$base/src/main/res" "$manifest" "$base/tools")
[ -d "$base/src/main/assets" ] && watch+=("$base/src/main/assets")
if [ -f "$stamp" ] && [ "$inputs" = "$(cat "$stamp")" ] && [ -f "$aar/resources.ap_" ] && [ -f "$target/classes/.aar-classes" ] \
   && [ -f "$target/test-classes/com/android/tools/test_config.properties" ] && [ -d "$gen/${app_pkg//.//}" ] \
   && [ -z "$(find "${watch[@]}" -newer "$stamp" -print -quit)" ]; then
  echo "android-resources: up to date"
  exit 0
fi
rm -f "$stamp"

explode() {                     # $1 = .aar file; prints the exploded dir
  local f=$1 d
  d=$aar/exploded/$(basename "$f" .aar)
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d" && touch "$d/.done"
  fi
  echo "$d"
}
merge_classes() {               # $1 = exploded dir, $2 = class output dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  rm -f "$2/module-info.class" "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}
list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | grep '\.aar$' || true; fi; }

res_dirs=() asset_args=() pkgs=("${src_pkgs[@]}")
while read -r f; do
  [ -n "$f" ] || continue
  d=$(explode "$f")
  merge_classes "$d" "$target/classes"
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_dirs+=("$d/res")
    # a library needs an R class only if its code uses resources (non-empty R.txt)
    if [ -s "$d/R.txt" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
    fi
  fi
done < <(list "$aar/main.list")

while read -r f; do
  [ -n "$f" ] || continue
  merge_classes "$(explode "$f")" "$target/test-classes"
done < <(list "$aar/test.list")
touch "$target/classes/.aar-classes"

# ---- AAPT2 dialect -> aapt1 (only dirs not fixed since they were exploded)
tofix=()
for r in "${res_dirs[@]}"; do
  [ -f "$r/../.aapt1-fixed" ] || tofix+=("$r")
done
if [ ${#tofix[@]} -gt 0 ]; then
  java "$base/tools/AarResFix.java" "${tofix[@]}"
  for r in "${tofix[@]}"; do touch "$r/../.aapt1-fixed"; done
fi

# ---- aapt: R.java + resources.ap_
s_args=(-S "$base/src/main/res")
for r in "${res_dirs[@]}"; do s_args+=(-S "$r"); done
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets" "${asset_args[@]}")
rm -rf "$gen" && mkdir -p "$gen"
# first -S wins when two define the same resource: the app, then the AARs in the pom's order
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${s_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" -F "$aar/resources.ap_"

# ---- library R classes: one merged resource table, so a library's R.<type> just extends the app's R.<type>
# (javac, kotlinc and the JVM all find static fields through the superclass). aapt's --extra-packages would
# instead write the whole table once more per package (50 MB of Java for ~20 packages).
app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class \([A-Za-z_]*\) {/public static class \1 {/' "$app_r"
types=$(grep -o 'public static class [A-Za-z_]* {' "$app_r" | awk '{print $4}')
lib_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u)
for p in $lib_pkgs; do
  d=$gen/${p//.//}
  mkdir -p "$d"
  {
    echo "package $p;"
    echo "/** Generated by tools/android-resources.sh: $p's resources live in $app_pkg's merged table. */"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t { private $t() {} }"; done
    echo "}"
  } > "$d/R.java"
done

# ---- BuildConfig, as Gradle's debug build would generate it (unless the sources have their own)
pkg_dir=${app_pkg//.//}
if [ ! -e "$base/src/main/java/$pkg_dir/BuildConfig.java" ] && [ ! -e "$base/src/main/java/$pkg_dir/BuildConfig.kt" ]; then
  vc=$(grep -o 'android:versionCode="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2 || true)
  vn=$(grep -o 'android:versionName="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2 || true)
  cat > "$gen/$pkg_dir/BuildConfig.java" <<JAVA
package $app_pkg;

/** Generated by tools/android-resources.sh, like Gradle's debug BuildConfig. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$app_pkg";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = ${vc:-1};
    public static final String VERSION_NAME = "${vn:-1.0}";
}
JAVA
fi

# ---- Robolectric: load resources from our apk (binary resources mode, its default)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$aar/resources.ap_
android_custom_package=$app_pkg
PROPS

echo "$inputs" > "$stamp"
echo "android-resources: ${#res_dirs[@]} AAR res dirs linked; R for $app_pkg + $(echo "$lib_pkgs" | grep -c . || true) library packages"
